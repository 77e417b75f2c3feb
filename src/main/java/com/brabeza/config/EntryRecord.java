package com.brabeza.config;

import java.util.ArrayList;
import java.util.Date;

import com.brabeza.Account;
import com.brabeza.Money;

/**
 * An entry composed in the wizard. Kind 1 has a date and an amount or a second date,
 * kind 2 a start and a percentage or a change amount, kind 3 a start and an end date or an amount.
 */
public class EntryRecord {

    private Account account = null;
    private String statusText = "";
    private Date date = null;
    private Money amount = null;
    private Date secondDate = null;
    private Date startDate = null;
    private Integer intValue = null;
    private Money changeAmount = null;
    private Date endDate = null;
    private Money rangeAmount = null;

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setAmount(Money amount) {
        this.amount = amount;
    }

    public void setSecondDate(Date secondDate) {
        this.secondDate = secondDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public void setChangeAmount(Money changeAmount) {
        this.changeAmount = changeAmount;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setRangeAmount(Money rangeAmount) {
        this.rangeAmount = rangeAmount;
    }

    public String getStatusText() {
        return statusText;
    }

    public Date getDate() {
        return date != null ? date : startDate;
    }

    public int getKind() {
        if (date != null) {
            return 1;
        }
        return intValue != null || changeAmount != null ? 2 : 3;
    }

    private Date getEnd() {
        return secondDate != null ? secondDate : endDate;
    }

    private Money getMoney() {
        return amount != null ? amount : changeAmount != null ? changeAmount : rangeAmount;
    }

    public float getValue() {
        Money money = getMoney();
        return money != null ? (float) money.getAmount() : intValue != null ? intValue : 0;
    }

    /**
     * Checks the entry and adds it to the account when it is complete.
     *
     * @return the errors found, empty when the entry was added
     */
    public ArrayList<String> submit(Account account) {
        ArrayList<String> errors = new ArrayList<>();
        if (account == null) {
            errors.add(Messages.get("No account is selected."));
        }
        if (getDate() == null) {
            errors.add(Messages.get("The entry has no date."));
        }
        if (getMoney() == null && intValue == null && getEnd() == null) {
            errors.add(Messages.get("The entry has no amount."));
        }
        if (getDate() != null && getEnd() != null && getEnd().before(getDate())) {
            errors.add(Messages.get("The end date comes before the start date."));
        }
        if (errors.isEmpty()) {
            account.addEntry(this);
            AppContext.setSaved(false);
            if (AppContext.mainFrame != null) {
                AppContext.mainFrame.refresh();
            }
        }
        return errors;
    }

    /**
     * One line that tells the entry's values after its date.
     */
    public String describe() {
        StringBuilder text = new StringBuilder();
        if (getMoney() != null) {
            text.append(getMoney());
        }
        if (intValue != null) {
            text.append(intValue).append('%');
        }
        if (getEnd() != null) {
            text.append(text.length() > 0 ? " " : "").append("- ").append(DateFormats.formatDefaultDate(getEnd()));
        }
        return text.toString();
    }
}
