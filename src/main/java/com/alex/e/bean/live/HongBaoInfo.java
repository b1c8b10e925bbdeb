/*
 * Holds two unrelated field groups in one class: the grab answer fills id, money and
 * provider_name, and the chat extra fills the red_pack_ fields. Whichever group the source did not
 * send stays null, so callers read only the group that matches where the object came from.
 */
package com.alex.e.bean.live;

/**
 * Red packet data carried in a live chat message's extra_params (red_pack_* when a packet is put
 * up) and in the answer of zhibo/redPackUserAdd (id, money, provider_name when one is grabbed).
 */
public class HongBaoInfo {

    /**
     * In the grab answer this is the id of the grab result, a separate field from red_pack_id.
     */
    private String id;
    /**
     * Kept as text exactly as sent; nothing here parses it as a number or a currency.
     */
    private String money;
    private String provider_name;
    /**
     * In the chat extra this is the id of the packet that was put up.
     */
    private String red_pack_id;
    private String red_pack_provider_name;
    private String red_pack_wishing;
    /**
     * Stored as plain text, and no check is made here on its presence or format.
     */
    private String red_pack_password;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProvider_name() {
        return provider_name;
    }

    public void setProvider_name(String provider_name) {
        this.provider_name = provider_name;
    }

    public String getRed_pack_id() {
        return red_pack_id;
    }

    public void setRed_pack_id(String red_pack_id) {
        this.red_pack_id = red_pack_id;
    }

    public String getRed_pack_provider_name() {
        return red_pack_provider_name;
    }

    public void setRed_pack_provider_name(String red_pack_provider_name) {
        this.red_pack_provider_name = red_pack_provider_name;
    }

    public String getRed_pack_wishing() {
        return red_pack_wishing;
    }

    public void setRed_pack_wishing(String red_pack_wishing) {
        this.red_pack_wishing = red_pack_wishing;
    }

    public String getRed_pack_password() {
        return red_pack_password;
    }

    public void setRed_pack_password(String red_pack_password) {
        this.red_pack_password = red_pack_password;
    }
}
