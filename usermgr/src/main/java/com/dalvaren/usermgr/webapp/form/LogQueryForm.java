/*
 * Holds the filters for a log query: user id, log class, and a date range kept both as display
 * strings and as Date values. Blank display strings default to three days before today and to
 * today. The Date getters re-parse the display strings each time, so a Date passed to setBeginDate
 * or setEndDate is replaced on the next read.
 */
package com.dalvaren.usermgr.webapp.form;

import com.dalvaren.base.webapp.form.BaseForm;
import com.dalvaren.usermgr.util.DateUtils;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class LogQueryForm extends BaseForm
{
    private static final long serialVersionUID = 2347026515442771356L;
    
    private String userId;
    
    private String logClass;
    
    private String beginDateShow;
    
    private Date beginDate;
    
    private String endDateShow;
    
    private Date endDate;
    
    public String getLogClass()
    {
        return logClass;
    }
    
    public void setLogClass(String logClass)
    {
        this.logClass = logClass;
    }
    
    public String getUserId()
    {
        return userId;
    }
    
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
    
    public String getBeginDateShow()
    {
        if (StringUtils.isBlank(beginDateShow)) {
            // The default is stored in the field, so later reads return the same string even after
            // the day changes.
            beginDateShow = DateUtils.format(DateUtils.addDays(DateUtils.getToday(), -3), DateUtils.DATE_FORMAT);
        }
        return beginDateShow;
    }
    
    public void setBeginDateShow(String beginDateShow)
    {
        this.beginDateShow = beginDateShow;
    }
    
    public Date getBeginDate()
    {
        // Parsed from the display string rather than returned from the field, so the Date always
        // matches what the page shows; unparseable input is left to DateUtils.parse.
        beginDate = DateUtils.parse(getBeginDateShow(), DateUtils.DATE_FORMAT);
        return beginDate;
    }
    
    public void setBeginDate(Date beginDate)
    {
        this.beginDate = beginDate;
    }
    
    public String getEndDateShow()
    {
        if (StringUtils.isBlank(endDateShow)){
            endDateShow = DateUtils.getTodayString();
        }
        return endDateShow;
    }
    
    public void setEndDateShow(String endDateShow)
    {
        this.endDateShow = endDateShow;
    }
    
    public Date getEndDate()
    {
        // Parses the display string, defaulting to the string DateUtils.getTodayString returns,
        // with DATE_FORMAT.
        endDate = DateUtils.parse(getEndDateShow(),DateUtils.DATE_FORMAT);
        return endDate;
    }
    
    public void setEndDate(Date endDate)
    {
        this.endDate = endDate;
    }
}
