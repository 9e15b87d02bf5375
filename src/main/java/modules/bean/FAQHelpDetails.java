package modules.bean;

import com.google.gson.annotations.SerializedName;

import modules.http.ResponseData;

/**
 * FAQ entry that Gson fills with id, area, question, answer, audience and status, all held as
 * strings.
 */
public class FAQHelpDetails extends ResponseData {
    @SerializedName("faq_id")
    public String faq_id;
    @SerializedName("question_area")
    public String question_area;
    @SerializedName("question")
    public String question;
    @SerializedName("answer")
    public String answer;
    @SerializedName("customer_merchant")
    public String customer_merchant;
    @SerializedName("faq_status")
    public String faq_status;

    @Override
    public String toString() {
        // Joins five fields with commas and leaves out customer_merchant; for example id "3", area
        // "Orders", question "Q", answer "A" and status "1" give "3,Orders,Q,A,1", and a null
        // field prints as "null".
        return faq_id+","+
                question_area+","+
                question+","+
                answer+","+
                faq_status;

    }
}
