/*
 * Holds one shipment record for an order: dates and state as raw strings, a boxed delivery cost,
 * the carrier's code and name, the tracking number and nested tracking information.
 * OrderExpressInformation repeats the carrier and number and carries a list of OrderProcess steps,
 * each a time string and a context text. The outer accessors only store and return values; equals
 * is not overridden, so two instances are equal only when they are the same object.
 */
package art.com.jdjdpm.part.user.model;

import java.util.List;

public class OrderExpressRes {

    private String createDate;
    /**
     * Boxed and may be null; unboxing it into a double then throws NullPointerException.
     */
    private Double deliveryCosts;
    private String expressCode;
    private String expressCompany;
    private String expressNumber;
    private Long id;
    private OrderExpressInformation information;
    private String state;
    private String updateTime;

    public String getCreateDate() {
        return createDate;
    }

    public Double getDeliveryCosts() {
        return deliveryCosts;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public Long getId() {
        return id;
    }

    public OrderExpressInformation getInformation() {
        return information;
    }

    public String getState() {
        return state;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDeliveryCosts(Double deliveryCosts) {
        this.deliveryCosts = deliveryCosts;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInformation(OrderExpressInformation information) {
        this.information = information;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * A non-static inner class, so creating one with new needs an outer instance, as in res.new
     * OrderExpressInformation().
     */
    public class OrderExpressInformation{
        public String payTime;
        public String expressCompany;
        public String expressNumber;
        public List<OrderProcess> data;
    }

    public class OrderProcess{
        public String time;
        public String context;
    }
}
