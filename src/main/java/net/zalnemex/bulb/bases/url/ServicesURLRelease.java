/*
 * Builds the release set of service addresses by joining a fixed prefix with string resources read
 * through the stored Context. Every getter does the same two steps, prefix then resource lookup,
 * on each call. Nothing is cached, so the Context must stay usable for as long as this object is
 * used.
 */
package net.zalnemex.bulb.bases.url;

import android.content.Context;

import net.zalnemex.iemsbase.R;

public class ServicesURLRelease implements ServicesURL {

	/**
	 * Prefix placed before each resource text. It is set only here, so each result is this prefix
	 * followed by the resource text.
	 */
	private String urlPre = "";
	private String systemurl = "";
	private String urlspre = "";
	private String tubiaourl = "";
	/**
	 * Source of the Resources for every lookup. Each getter dereferences it, so a null Context
	 * passes the constructor but fails on the first getter call.
	 */
	private Context ctx;

	/**
	 * Only stores the Context; no resource is read until a getter runs.
	 */
	public ServicesURLRelease(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public String loginUrl() {
		return urlPre + ctx.getResources().getString(R.string.loginin);
	}

	@Override
	public String checkVersion() {
		return urlPre+ctx.getResources().getString(R.string.autoupdate);
	}

	@Override
	public String logOutURL() {
		return urlPre + ctx.getResources().getString(R.string.loginout);
	}

	/**
	 * regPushMsg through user_sign, and setDevList further down, all resolve R.string.autoupdate,
	 * so they return the same text as checkVersion.
	 */
	@Override
	public String regPushMsg() {
		return urlPre + ctx.getResources().getString(R.string.autoupdate);
	}

	@Override
	public String getValidCode() {
		return urlPre + ctx.getResources().getString(R.string.autoupdate);
	}

	@Override
	public String findPwd() {
		return urlPre + ctx.getResources().getString(R.string.autoupdate);
	}

	@Override
	public String updatewjPwd() {
		return urlPre + ctx.getResources().getString(R.string.autoupdate);
	}

	@Override
	public String setDefaultPart() {
		return urlPre + ctx.getResources().getString(R.string.autoupdate);
	}

	@Override
	public String getLevelUrl() {
		return urlPre + ctx.getResources().getString(R.string.autoupdate);
	}

	@Override
	public String updatePwd() {
		return urlPre + ctx.getResources().getString(R.string.autoupdate);
	}

	@Override
	public String setGesture() {
		return urlPre + ctx.getResources().getString(R.string.autoupdate);
	}

	@Override
	public String reg_user() {
		return urlPre + ctx.getResources().getString(R.string.autoupdate);
	}

	@Override
	public String user_sign() {
		return urlPre + ctx.getResources().getString(R.string.autoupdate);
	}

    /**
     * Each getter from here, except setDevList, reads a resource whose name matches the method.
     */
    @Override
    public String getDriverList() {
        return urlPre + ctx.getResources().getString(R.string.getDriverList);
    }

    @Override
    public String addDriver() {
        return urlPre + ctx.getResources().getString(R.string.addDriver);
    }

    @Override
    public String setUserImg() {
        return urlPre + ctx.getResources().getString(R.string.setUserImg);
    }

    @Override
    public String setNickName() {
        return urlPre + ctx.getResources().getString(R.string.setNickName);
    }

    @Override
    public String removePhone() {
        return urlPre + ctx.getResources().getString(R.string.removePhone);
    }

    @Override
    public String updatePhone() {
        return urlPre + ctx.getResources().getString(R.string.updatePhone);
    }

    @Override
    public String getSubUserList() {
        return urlPre + ctx.getResources().getString(R.string.getSubUserList);
    }

    @Override
    public String updateDevList() {
        return urlPre + ctx.getResources().getString(R.string.updateDevList);
    }

    @Override
    public String validPhone() {
        return urlPre + ctx.getResources().getString(R.string.validPhone);
    }

    @Override
    public String setDevList() {
        return urlPre + ctx.getResources().getString(R.string.autoupdate);
    }

    @Override
    public String deleteSubUser() {
        return urlPre + ctx.getResources().getString(R.string.deleteSubUser);
    }

}
