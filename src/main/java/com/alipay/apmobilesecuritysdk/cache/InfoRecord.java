/*
 * Plain holder for five string identifiers, filled by InfoLoader through its setters. Fields start
 * as empty strings, and every getter passes its field through StringUtils.nullToEmpty. A null
 * stored by a setter or by the five-argument constructor therefore never reaches callers as null.
 */
package com.alipay.apmobilesecuritysdk.cache;

import unnamed.StringUtils;

public final class InfoRecord
{
	/**
	 * Fields are public, so code can bypass the setters; the getters still apply nullToEmpty on
	 * every read.
	 */
	public String	primaryId	= "";
	public String	secondaryId	= "";
	public String	thirdId		= "";
	public String	fourthId	= "";
	public String	fifthId		= "";

	public InfoRecord()
	{
	}

	/**
	 * Arguments are stored as given with no null check; null is only softened later by the
	 * getters.
	 */
	public InfoRecord(String first, String second, String third, String fourth, String fifth)
	{
		super();
		this.primaryId = first;
		this.secondaryId = second;
		this.thirdId = third;
		this.fourthId = fourth;
		this.fifthId = fifth;
	}

	// Decodes an obfuscated string literal
	private static String decode(String s)
	{
		StringBuilder builder = new StringBuilder();
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++)
		{
			switch (i % 4)
			{
				case 0:
					builder.append((char) (cs[i] ^ 0x2c8f6));
					break;
				case 1:
					builder.append((char) (cs[i] ^ 0x56ca2251));
					break;
				case 2:
					builder.append((char) (cs[i] ^ 0xdf3b908b));
					break;
				default:
					builder.append((char) ~cs[i]);
					break;
			}
		}
		return builder.toString();
	}

	public final String getPrimaryId()
	{
		return StringUtils.nullToEmpty(this.primaryId);
	}

	/**
	 * Stores the value unchanged, null included.
	 */
	public final void setPrimaryId(String first)
	{
		this.primaryId = first;
	}

	public final String getSecondaryId()
	{
		return StringUtils.nullToEmpty(this.secondaryId);
	}

	public final void setSecondaryId(String second)
	{
		this.secondaryId = second;
	}

	public final String getThirdId()
	{
		return StringUtils.nullToEmpty(this.thirdId);
	}

	public final void setThirdId(String third)
	{
		this.thirdId = third;
	}

	public final String getFourthId()
	{
		return StringUtils.nullToEmpty(this.fourthId);
	}

	public final void setFourthId(String fourth)
	{
		this.fourthId = fourth;
	}

	public final String getFifthId()
	{
		return StringUtils.nullToEmpty(this.fifthId);
	}

	public final void setFifthId(String fifth)
	{
		this.fifthId = fifth;
	}
}
