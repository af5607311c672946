package com.ralvalin.ishwarivegetablesuppliers;

/**
 * One row of a ledger screen: the vegetable's name, its weight (numPlates) and its price.
 */
public class SushiRow {
    private String vegetables;
    private double numPlates;
    private double price;

    public String getVegetables() {
        return vegetables;
    }

    public void setVegetables(String vegetables) {
        this.vegetables = vegetables;
    }

    public double getNumPlates() {
        return numPlates;
    }

    public void setNumPlates(double numPlates) {
        this.numPlates = numPlates;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getRowTotal() {
        return price * numPlates;
    }
}
