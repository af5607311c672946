/*
 * Plain holder for one vegetable's name, weight, amount and total, exposed through getters and
 * setters with no checks or derived values.
 */
package com.ralvalin.ishwarivegetablesuppliers;

public class Models {
    /**
     * The primitive doubles default to 0.0 until set, so an unset weight reads as 0, not null.
     */
    private double veggieWeight;
    private double veggieAmount;
    private double veggieTotal;
    private String veggieName;

    public double getVeggieWeight() {
        return veggieWeight;
    }

    public void setVeggieWeight(double veggieWeight) {
        this.veggieWeight = veggieWeight;
    }

    public double getVeggieAmount() {
        return veggieAmount;
    }

    public void setVeggieAmount(double veggieAmount) {
        this.veggieAmount = veggieAmount;
    }

    public double getVeggieTotal() {
        return veggieTotal;
    }

    public void setVeggieTotal(double veggieTotal) {
        this.veggieTotal = veggieTotal;
    }

    public String getVeggieName() {
        return veggieName;
    }

    public void setVeggieName(String veggieName) {
        this.veggieName = veggieName;
    }
}
