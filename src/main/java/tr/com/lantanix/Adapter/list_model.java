/*
 * Holds one beneficiary record as plain text: identity and address fields, survey and construction
 * details, a location, and five numbered stage slots. Each slot has a name, date, amount, selected
 * stage and selected date. Every field is a String that starts as null, and each getter and setter
 * stores or returns the value unchanged, with no parsing, trimming or validation. stage_adapter
 * reads stage1, stagedate1 and stageamt1 to fill a row, and BNFID and BNFNAME to filter, so those
 * fields must be set before an item is bound or searched.
 */
package tr.com.lantanix.Adapter;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until a
 * setter or same-package code assigns it.
 */
public class list_model {

    /**
     * These fields are package-private, so classes in tr.com.lantanix.Adapter can read or write
     * them directly. A rule added to an accessor does not cover those direct uses.
     */
    String  BNFCURRENTSTAGE,BNFPREVIOUSSTAGE,BNFLBID,BNFID,BNFNAME,BNFADDRESS,BNFCATEGORY,BNFRATIONNO,workingdays;
    /**
     * survey_date has no format check and is returned exactly as given, so callers that compare or
     * sort dates must agree on one text format.
     */
    String survey_date;
    /**
     * latitude and longitude are kept as text, so a caller that needs numbers must parse them and
     * handle a null or non-numeric value itself. long_term and long_terms are separate fields with
     * their own accessors, and setting one leaves the other unchanged.
     */
    String constructionstatus,latitude,longitude,image,wrkflow,remote,remark,date,time,stage,long_term,long_terms,userid,selected_date1,selected_date2,selected_date3,selected_date4,selected_date5;
    /**
     * The five stage groups are parallel: index n of stage, stagedate, stageamt, selected_stage
     * and selected_date belong together. Nothing here keeps them in step, so a caller filling slot
     * 3 must set each of its fields. Amounts are strings, so they must be parsed before any sum.
     */
    String stage1,stage2,stage3,stage4,stage5,stagedate1,stagedate2,stagedate3,stagedate4,stagedate5,stageamt1,stageamt2,stageamt3,stageamt4,stageamt5,selected_stage1,selected_stage2,selected_stage3,selected_stage4,selected_stage5;

    /**
     * Returns long_terms, not long_term; the two getters differ only by the trailing s.
     */
    public String getLong_terms() {
        return long_terms;
    }

    public void setLong_terms(String long_terms) {
        this.long_terms = long_terms;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }


    /**
     * selected_stage1 to selected_stage5 have no link to stage1 to stage5 in this class, so
     * setting one never changes the other.
     */
    public String getSelected_stage1() {
        return selected_stage1;
    }

    public void setSelected_stage1(String selected_stage1) {
        this.selected_stage1 = selected_stage1;
    }

    public String getSelected_stage2() {
        return selected_stage2;
    }

    public void setSelected_stage2(String selected_stage2) {
        this.selected_stage2 = selected_stage2;
    }

    public String getSelected_stage3() {
        return selected_stage3;
    }

    public void setSelected_stage3(String selected_stage3) {
        this.selected_stage3 = selected_stage3;
    }

    public String getSelected_stage4() {
        return selected_stage4;
    }

    public void setSelected_stage4(String selected_stage4) {
        this.selected_stage4 = selected_stage4;
    }

    public String getSelected_stage5() {
        return selected_stage5;
    }

    public void setSelected_stage5(String selected_stage5) {
        this.selected_stage5 = selected_stage5;
    }

    public String getSelected_date1() {
        return selected_date1;
    }

    public void setSelected_date1(String selected_date1) {
        this.selected_date1 = selected_date1;
    }

    public String getSelected_date2() {
        return selected_date2;
    }

    public void setSelected_date2(String selected_date2) {
        this.selected_date2 = selected_date2;
    }

    public String getSelected_date3() {
        return selected_date3;
    }

    public void setSelected_date3(String selected_date3) {
        this.selected_date3 = selected_date3;
    }

    public String getSelected_date4() {
        return selected_date4;
    }

    public void setSelected_date4(String selected_date4) {
        this.selected_date4 = selected_date4;
    }

    public String getSelected_date5() {
        return selected_date5;
    }

    public void setSelected_date5(String selected_date5) {
        this.selected_date5 = selected_date5;
    }

    /**
     * stage_adapter calls equals on this value while binding, so stage1 must be non-null for every
     * item in its list.
     */
    public String getStage1() {
        return stage1;
    }

    public void setStage1(String stage1) {
        this.stage1 = stage1;
    }

    public String getStagedate1() {
        return stagedate1;
    }

    public void setStagedate1(String stagedate1) {
        this.stagedate1 = stagedate1;
    }

    public String getStageamt1() {
        return stageamt1;
    }

    public void setStageamt1(String stageamt1) {
        this.stageamt1 = stageamt1;
    }

    public String getStage2() {
        return stage2;
    }

    public void setStage2(String stage2) {
        this.stage2 = stage2;
    }

    public String getStagedate2() {
        return stagedate2;
    }

    public void setStagedate2(String stagedate2) {
        this.stagedate2 = stagedate2;
    }

    public String getStageamt2() {
        return stageamt2;
    }

    public void setStageamt2(String stageamt2) {
        this.stageamt2 = stageamt2;
    }

    public String getStage3() {
        return stage3;
    }

    public void setStage3(String stage3) {
        this.stage3 = stage3;
    }

    public String getStagedate3() {
        return stagedate3;
    }

    public void setStagedate3(String stagedate3) {
        this.stagedate3 = stagedate3;
    }

    public String getStageamt3() {
        return stageamt3;
    }

    public void setStageamt3(String stageamt3) {
        this.stageamt3 = stageamt3;
    }

    public String getStage4() {
        return stage4;
    }

    public void setStage4(String stage4) {
        this.stage4 = stage4;
    }

    public String getStagedate4() {
        return stagedate4;
    }

    public void setStagedate4(String stagedate4) {
        this.stagedate4 = stagedate4;
    }

    public String getStageamt4() {
        return stageamt4;
    }

    public void setStageamt4(String stageamt4) {
        this.stageamt4 = stageamt4;
    }

    public String getStage5() {
        return stage5;
    }

    public void setStage5(String stage5) {
        this.stage5 = stage5;
    }

    public String getStagedate5() {
        return stagedate5;
    }

    public void setStagedate5(String stagedate5) {
        this.stagedate5 = stagedate5;
    }

    public String getStageamt5() {
        return stageamt5;
    }

    public void setStageamt5(String stageamt5) {
        this.stageamt5 = stageamt5;
    }

    public String getLong_term() {
        return long_term;
    }

    public void setLong_term(String long_term) {
        this.long_term = long_term;
    }

    /**
     * date and time are stored separately as text, so combining them into one moment is left to
     * the caller.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemote() {
        return remote;
    }

    public void setRemote(String remote) {
        this.remote = remote;
    }

    public String getWorkingdays() {
        return workingdays;
    }

    public void setWorkingdays(String workingdays) {
        this.workingdays = workingdays;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getConstructionstatus() {
        return constructionstatus;
    }

    public void setConstructionstatus(String constructionstatus) {
        this.constructionstatus = constructionstatus;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getWrkflow() {
        return wrkflow;
    }

    public void setWrkflow(String wrkflow) {
        this.wrkflow = wrkflow;
    }

    /**
     * Current and previous stage are independent fields. Setting the current one does not move its
     * old value into the previous one, so a caller advancing a stage must set both.
     */
    public String getBNFCURRENTSTAGE() {
        return BNFCURRENTSTAGE;
    }

    public void setBNFCURRENTSTAGE(String BNFCURRENTSTAGE) {
        this.BNFCURRENTSTAGE = BNFCURRENTSTAGE;
    }

    public String getBNFPREVIOUSSTAGE() {
        return BNFPREVIOUSSTAGE;
    }

    public void setBNFPREVIOUSSTAGE(String BNFPREVIOUSSTAGE) {
        this.BNFPREVIOUSSTAGE = BNFPREVIOUSSTAGE;
    }

    public String getBNFLBID() {
        return BNFLBID;
    }

    public void setBNFLBID(String BNFLBID) {
        this.BNFLBID = BNFLBID;
    }

    /**
     * stage_adapter's filter upper-cases this value for any non-empty query, so BNFID must be
     * non-null then; the same holds for BNFNAME.
     */
    public String getBNFID() {
        return BNFID;
    }

    public void setBNFID(String BNFID) {
        this.BNFID = BNFID;
    }

    public String getBNFNAME() {
        return BNFNAME;
    }

    public void setBNFNAME(String BNFNAME) {
        this.BNFNAME = BNFNAME;
    }

    public String getBNFADDRESS() {
        return BNFADDRESS;
    }

    public void setBNFADDRESS(String BNFADDRESS) {
        this.BNFADDRESS = BNFADDRESS;
    }

    public String getBNFCATEGORY() {
        return BNFCATEGORY;
    }

    public void setBNFCATEGORY(String BNFCATEGORY) {
        this.BNFCATEGORY = BNFCATEGORY;
    }

    public String getBNFRATIONNO() {
        return BNFRATIONNO;
    }

    public void setBNFRATIONNO(String BNFRATIONNO) {
        this.BNFRATIONNO = BNFRATIONNO;
    }

    public String getSurvey_date() {
        return survey_date;
    }

    public void setSurvey_date(String survey_date) {
        this.survey_date = survey_date;
    }

}
