/*
 * Read-only holder for attribution values: a partner type plus source, campaign, medium and a free
 * "other" string. There are no setters, so the values stay as they were at construction.
 */
package com.lanrara.yaapshopping.bi.emma;

import com.lanrara.yaapshopping.business.data.PartnerType;

public class EmmaUserInfo
{
	private PartnerType partnerType;
	private String source;
	private String campaign;
	private String medium;
	private String other;

	/**
	 * The defaults are the Yaap partner, fixed source, campaign and medium strings, and an empty
	 * other field.
	 */
	public EmmaUserInfo()
	{
		partnerType = PartnerType.Yaap;
		source = "Organico";
		campaign = "lanzamiento";
		medium = "directo";
		other ="";
	}

	/**
	 * Values are stored as given, with no null checks.
	 */
	public EmmaUserInfo(PartnerType partnerType, String source, String campaign, String medium, String other)
	{
		this.partnerType = partnerType;
		this.source = source;
		this.campaign = campaign;
		this.medium = medium;
		this.other = other;
	}

	public PartnerType getPartnerType()
	{
		return partnerType;
	}

	public String getSource()
	{
		return source;
	}

	public String getCampaign()
	{
		return campaign;
	}

	public String getMedium()
	{
		return medium;
	}

	public String getOther()
	{
		return other;
	}
}
