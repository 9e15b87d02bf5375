/*
 * Gson model for the account summary response: business, transport and shipping-address details as
 * Strings, plus three numeric counters read as ints. Absent keys leave Strings null and ints at 0.
 */
package modules.bean;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

public class MyAccount extends ResponseData {
        @SerializedName("businessname")
        public  String businessname;

        @SerializedName("booking")
        public String booking;

        /**
         * An int field accepts a whole JSON number or a numeric string; a value with a fractional
         * part, such as 10.5, fails to parse into it.
         */
        @SerializedName("available_limit")
        public int available_limit;

        @SerializedName("marka")
        public String marka;

        @SerializedName("transport")
        public String transport;

        @SerializedName("noof_order")
        public int noof_order;

        @SerializedName("totalamount")
        public int totalamount;

        @SerializedName("ship_country")
        public String ship_country;

        @SerializedName("ship_mobileno")
        public String ship_mobileno;

        @SerializedName("ship_address1")
        public String ship_address1;

        @SerializedName("ship_address2")
        public String ship_address2;

        @SerializedName("ship_city")
        public String ship_city;

        @SerializedName("ship_state")
        public String ship_state;

        @SerializedName("ship_zipcode")
        public String ship_zipcode;
}
