/*
 * Reply to a get-delivery-method call: the BaseResponse envelope plus a Data block holding a
 * previous-registration indicator and wrapped lists of Email and Phone entries. The constructor
 * and field initialisers build the whole object graph up front, so callers can fill it without
 * null checks.
 */
package com.prirelin.serviceslibrary.feature.Layer7.deliveryMethod;

import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.BaseResponse;
import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.Email;
import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.Phone;

import java.util.ArrayList;
import java.util.List;

public class GetDeliveryMethodResponse extends BaseResponse{

    /**
     * Created eagerly, and its Emails and Phones wrappers each start with an empty ArrayList, so
     * getData().getEmails().getEmailList().add(...) works on a new instance.
     */
    private DataGetDeliveryResponse Data=new DataGetDeliveryResponse();

    public class DataGetDeliveryResponse{

        private String PreviousRegistrationIndicator;
        private EmailList Emails=new EmailList();
        private PhoneList Phones=new PhoneList();

        /**
         * Wraps the list in its own object rather than exposing a bare List.
         */
        public class EmailList{
            private List<Email> Email = new ArrayList<>();

            /**
             * Returns the live list, so adding to or clearing it changes this response directly.
             */
            public List<Email> getEmailList() {
                return Email;
            }

            public void setEmail(List<Email> email) {
                Email = email;
            }



        }

        public class PhoneList{
            private List<Phone> Phone = new ArrayList<>();

            /**
             * Same as the email list: the returned list is the stored one, not a copy.
             */
            public List<Phone> getPhoneList() {
                return Phone;
            }

            public void setPhone(List<Phone> phone) {
                Phone = phone;
            }



        }

        public String getPreviousRegistrationIndicator() {
            return PreviousRegistrationIndicator;
        }

        public void setPreviousRegistrationIndicator(String previousRegistrationIndicator) {
            PreviousRegistrationIndicator = previousRegistrationIndicator;
        }

        public EmailList getEmails() {
            return Emails;
        }

        public void setEmails(EmailList emails) {
            Emails = emails;
        }

        public PhoneList getPhones() {
            return Phones;
        }

        public void setPhones(PhoneList phones) {
            Phones = phones;
        }
    }

    /**
     * Pre-creates the inner Response, which is legal here because this is its enclosing instance;
     * getResponse() is then non-null until replaced.
     */
    public GetDeliveryMethodResponse(){
        Response=new Response();
    }
    public DataGetDeliveryResponse getData() {
        return Data;
    }

    public void setData(DataGetDeliveryResponse data) {
        Data = data;
    }

    @Override
    public boolean validateResponse() {

        // Null block or code means failure; otherwise a trimmed code equal to 2000 or 2010,
        // ignoring case, means success.
        if(Response !=null && Response.getResponseCode() !=null )
        {
            if(Response.getResponseCode().trim().equalsIgnoreCase("2000")
                    || Response.getResponseCode().trim().equalsIgnoreCase("2010"))
                return true;
            else
                return false;

        }
        else return false;
    }

}
