package com.ralvalin.ishwarivegetablesuppliers;

/**
 * One row of the daily bills screen. Only its amount (price) is set, so its total is that amount.
 */
public class DailyBillsModel {
    private String vegetables;
    private double numPlates;
    private double price;

    public String getVegetables() {
        return vegetables;
    }

    public double getNumPlates() {
        return numPlates;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getRowTotal() {
        return price;
    }
}
