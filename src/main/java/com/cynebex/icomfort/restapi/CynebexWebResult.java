/*
 * Carries results of type T as a list and a single entity, plus string, status and flag fields.
 */
package com.cynebex.icomfort.restapi;

import java.util.List;

@SuppressWarnings("PMD")
public class CynebexWebResult<T> {

    public List<T> entities;

    public T entity;

    public String totResult;
    public String city;
    public String state;
    public String iconNumber;

    /**
     * Message code and description each come in two spellings, kept as separate fields.
     */
    public String msgCode;
    public String msgDesc;
    public String msg_code;
    public String msg_desc;

    public int statusCode;

    public boolean successful;

    public CynebexWebResult() {

    }


}
