/*
 * Holds one part's details as strings: sn, facticity, number, name, scan count, use times and
 * apply model. parseFromMap builds an instance from a response map by reading snake_case keys into
 * these fields. Fields are public and also reachable through getters and setters.
 */
package net.zalnemex.zhinengweiuser.lingjianyanzheng.bean;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

/**
 * 零件资料
 */
public class FuWuGuanLiSaoMaoPart implements Serializable {
	public String partSn;//零件Sn
	public String partFacticity;//零件厂商
	public String partNo;//零件编号
	public String partName;//零件名称
	public String scanCount;//扫描次数
	public String partUseTimes;//零件使用次数
	public String partApplyModel;//零件适用车型

	public String getPartSn() {
		return partSn;
	}

	public void setPartSn(String partSn) {
		this.partSn = partSn;
	}

	public static FuWuGuanLiSaoMaoPart parseFromMap(Map<String, Object> m) {
		// A null map yields null rather than an empty part, so callers must check.
		if (m == null) return null;
		FuWuGuanLiSaoMaoPart p = new FuWuGuanLiSaoMaoPart();
		// Each missing key or null value becomes an empty string, so every field of a parsed part
		// is non-null.
		p.setPartFacticity(MapUtils.getString(m, "part_facticity", ""));// 零件厂商
		p.setPartNo(MapUtils.getString(m, "part_no", ""));// 零件编号
		p.setPartName(MapUtils.getString(m, "part_name", ""));// 零件名称
		p.setScanCount(MapUtils.getString(m, "scan_count", ""));
		p.setPartUseTimes(MapUtils.getString(m, "part_usetimes", ""));//零件使用次数
		p.setPartApplyModel(MapUtils.getString(m, "part_apply_model", ""));
		// part_sn is read last but feeds partSn like the other setters.
		p.setPartSn(MapUtils.getString(m, "part_sn", ""));
		return p;
	}

	public String getPartFacticity() {
		return partFacticity;
	}

	public void setPartFacticity(String partFacticity) {
		this.partFacticity = partFacticity;
	}

	public String getPartNo() {
		return partNo;
	}

	public void setPartNo(String partNo) {
		this.partNo = partNo;
	}

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public String getScanCount() {
		return scanCount;
	}

	public void setScanCount(String scanCount) {
		this.scanCount = scanCount;
	}

	public String getPartUseTimes() {
		return partUseTimes;
	}

	public void setPartUseTimes(String partUseTimes) {
		this.partUseTimes = partUseTimes;
	}

	public String getPartApplyModel() {
		return partApplyModel;
	}

	public void setPartApplyModel(String partApplyModel) {
		this.partApplyModel = partApplyModel;
	}


}
