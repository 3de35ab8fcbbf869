package com.example.scwlyd.cth_wycgg.view.modle;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of 10027 (User/GetBankCard): the bound bank cards. A card is put into an Intent, so it is
 * Serializable.
 */
public class BankCardBean {
    private List<BankCardDetailBean> data;

    public List<BankCardDetailBean> getData() {
        return data;
    }

    public static class BankCardDetailBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String bankName;
        private String cardNumber;
        private String imgBankCard;

        public String getBankName() {
            return bankName;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public String getImgBankCard() {
            return imgBankCard;
        }
    }
}
