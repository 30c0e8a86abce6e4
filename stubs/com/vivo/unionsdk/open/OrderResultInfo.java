/*
 * Stand-in for vivo's union SDK: the result of an order.
 */
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String cpOrderNumber;
    private final String transNo;
    private final String productPrice;
    private final int resultCode;

    public OrderResultInfo(String cpOrderNumber, String transNo, String productPrice, int resultCode) {
        this.cpOrderNumber = cpOrderNumber;
        this.transNo = transNo;
        this.productPrice = productPrice;
        this.resultCode = resultCode;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{cpOrderNumber=" + cpOrderNumber + ", transNo=" + transNo
                + ", productPrice=" + productPrice + ", resultCode=" + resultCode + "}";
    }
}
