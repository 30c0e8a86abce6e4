package com.game.main;

/**
 * One pay point of assets/pay.json; the price is in fen.
 */
public class PayEntity {
    private final int price;
    private final String name;
    private final String desc;

    public PayEntity(int price, String name, String desc) {
        this.price = price;
        this.name = name;
        this.desc = desc;
    }

    /**
     * The price is in fen, as read from pay.json; for example, 600 is 6 yuan.
     */
    public int getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
