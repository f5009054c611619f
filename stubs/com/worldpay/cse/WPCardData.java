/* Stand-in for the Worldpay client-side encryption library (not served): the card data and its checks. */
package com.worldpay.cse;

import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Set;

public class WPCardData {
    public static final int ERROR_CARD_HOLDER_NAME = 101;
    public static final int ERROR_CARD_NUMBER = 102;
    public static final int ERROR_EXPIRY_MONTH = 103;
    public static final int ERROR_EXPIRY_YEAR = 104;
    public static final int ERROR_EXPIRED = 105;
    public static final int ERROR_CVC = 106;

    private String cardHolderName;
    private String cardNumber;
    private String cvc;
    private String expiryMonth;
    private String expiryYear;

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCvc(String cvc) {
        this.cvc = cvc;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    /** The codes of the fields that fail, in field order; empty when the data is valid. */
    Set<Integer> validate() {
        Set<Integer> errors = new LinkedHashSet<>();
        if (cardHolderName == null || cardHolderName.trim().isEmpty()) {
            errors.add(ERROR_CARD_HOLDER_NAME);
        }
        if (!isLuhnValid(cardNumber)) {
            errors.add(ERROR_CARD_NUMBER);
        }
        int month = parse(expiryMonth);
        int year = parse(expiryYear);
        if (month < 1 || month > 12) {
            errors.add(ERROR_EXPIRY_MONTH);
        }
        if (year < 0 || (expiryYear.length() != 4)) {
            errors.add(ERROR_EXPIRY_YEAR);
        } else if (month >= 1 && month <= 12) {
            Calendar now = Calendar.getInstance();
            int current = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
            if (year * 12 + month < current) {
                errors.add(ERROR_EXPIRED);
            }
        }
        if (cvc == null || !cvc.matches("\\d{3,4}")) {
            errors.add(ERROR_CVC);
        }
        return errors;
    }

    /** The fields joined for encryption. */
    String toPlainText() {
        return cardNumber + "|" + cvc + "|" + expiryMonth + "|" + expiryYear + "|" + cardHolderName;
    }

    private static int parse(String digits) {
        return digits != null && digits.matches("\\d{1,4}") ? Integer.parseInt(digits) : -1;
    }

    private static boolean isLuhnValid(String number) {
        if (number == null || !number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
