/*
 * Holds one rebate-points record: its id, type, points, remark, time added, user id, ip and two
 * extra info strings. Each value is a plain string set and read through its accessor with no
 * conversion.
 */
package com.quanolin.android.qxmall.model;

/**
 * Specification: 返点积分信息列表
 */
public class RebateInfo {
	
	private String pkid; 				// Y 返点积分记录id
	/**
	 * Only 1 and 0 are named in the note, but the setter accepts any string unchanged.
	 */
	private String ltype; 				// Y 积分类型 1:赠送 0:返点
	private String lscore; 				// Y 积分
	private String lremark; 			// Y 备注
	private String ladddate; 			// Y 新增时间
	private String luserid; 			// Y 用户id
	private String lip; 				// Y ip
	/**
	 * info1 and info2 carry no meaning in their names; the notes beside them are the only record
	 * of what each holds.
	 */
	private String info1; 				// Y 商品名称
	private String info2; 				// Y 返点比例
	
	
	public String getPkid() {
		return pkid;
	}

	public void setPkid(String pkid) {
		this.pkid = pkid;
	}

	public String getLtype() {
		return ltype;
	}

	public void setLtype(String ltype) {
		this.ltype = ltype;
	}

	public String getLscore() {
		return lscore;
	}

	public void setLscore(String lscore) {
		this.lscore = lscore;
	}

	public String getLremark() {
		return lremark;
	}

	public void setLremark(String lremark) {
		this.lremark = lremark;
	}

	public String getLadddate() {
		return ladddate;
	}

	public void setLadddate(String ladddate) {
		this.ladddate = ladddate;
	}

	public String getLuserid() {
		return luserid;
	}

	public void setLuserid(String luserid) {
		this.luserid = luserid;
	}

	public String getLip() {
		return lip;
	}

	public void setLip(String lip) {
		this.lip = lip;
	}

	public String getInfo1() {
		return info1;
	}

	public void setInfo1(String info1) {
		this.info1 = info1;
	}
	
	public String getInfo2() {
		return info2;
	}

	public void setInfo2(String info2) {
		this.info2 = info2;
	}

}
