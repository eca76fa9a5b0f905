/*
 * Holds one shipping address as plain fields with getters and setters. It is Serializable, so a
 * whole address can be put into an Intent or Bundle as a single extra.
 */
package cc.feeling7.www.momota.zhang.beans;

import java.io.Serializable;

/**
 * A shipping address. The server sends the contact name as "linkman"; the requests send it as
 * "linkMan".
 */
public class Address implements Serializable {

    /**
     * Stays 0 unless setAddressId() is called; the five-argument constructor never sets it.
     */
    private int addressId;
    private String linkman;
    private String province;
    private String detailAddress;
    private String phone;
    /**
     * Read through isDefaultAddress(), the usual getter form for a boolean field.
     */
    private boolean defaultAddress;

    /**
     * Empty constructor for building an instance field by field through the setters.
     */
    public Address() {
    }

    public Address(String linkman, String province, String detailAddress, String phone, boolean defaultAddress) {
        this.linkman = linkman;
        this.province = province;
        this.detailAddress = detailAddress;
        this.phone = phone;
        this.defaultAddress = defaultAddress;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(boolean defaultAddress) {
        this.defaultAddress = defaultAddress;
    }
}
