/*
 * Holds the reply to a data upload: an overall short result code, one list of CRst results for
 * scores, one for achievements, and a short result for the private data. writeTo and readFrom use
 * tags 0 to 3 in the same order, all required on read. readFrom fills two static template lists
 * lazily so the stream has an element type for each list.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class UpdateDataSC extends JceStruct
{
	public short rst = 0;
	/**
	 * readFrom decodes tag 1 against a template holding one CRst, so entries should be CRst.
	 */
	public ArrayList scoreRstVector = null;
	/**
	 * Also decoded against a CRst template, at tag 2.
	 */
	public ArrayList achRstVector = null;
	public short privateDataRst = 0;

	/**
	 * Starts from zero results and null lists by passing the field initials through the setters.
	 */
	public UpdateDataSC()
	{
		setRst(rst);
		setScoreRstVector(scoreRstVector);
		setAchRstVector(achRstVector);
		setPrivateDataRst(privateDataRst);
	}

	public UpdateDataSC(short rst, ArrayList scoreRstVector,
			ArrayList achRstVector, short privateDataRst)
	{
		setRst(rst);
		setScoreRstVector(scoreRstVector);
		setAchRstVector(achRstVector);
		setPrivateDataRst(privateDataRst);
	}

	public String getClassName()
	{
		return "WapGame.UpdateDataSC";
	}

	public void setRst(short rst)
	{
		this.rst = rst;
	}

	public short getRst()
	{
		return rst;
	}

	public void setScoreRstVector(ArrayList scoreRstVector)
	{
		this.scoreRstVector = scoreRstVector;
	}

	public ArrayList getScoreRstVector()
	{
		return scoreRstVector;
	}

	public void setAchRstVector(ArrayList achRstVector)
	{
		this.achRstVector = achRstVector;
	}

	public ArrayList getAchRstVector()
	{
		return achRstVector;
	}

	public void setPrivateDataRst(short privateDataRst)
	{
		this.privateDataRst = privateDataRst;
	}

	public short getPrivateDataRst()
	{
		return privateDataRst;
	}

	public String getFullClassName()
	{
		return "com.qq.WapGame.UpdateDataSC";
	}

	public Object clone()
	{
		Object o = null;

		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			assert (false);
		}

		return o;
	}

	/**
	 * Writes every field at tags 0 to 3, null lists included.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(rst, 0);
		_os.write(scoreRstVector, 1);
		_os.write(achRstVector, 2);
		_os.write(privateDataRst, 3);
	}

	/**
	 * All four tags are required; the short reads pass the current value only to select the short
	 * overload.
	 */
	public void readFrom(JceInputStream _is)
	{
		setRst(_is.read(rst, 0, true));

		// Built once on the first readFrom and shared by every instance afterwards; the single
		// CRst element is a type template, not data.
		if (defaultScoreRstVector == null)
		{
			defaultScoreRstVector = new ArrayList();
			defaultScoreRstVector.add(new CRst());
		}

		setScoreRstVector((ArrayList) _is.read(defaultScoreRstVector, 1, true));

		if (defaultAchRstVector == null)
		{
			defaultAchRstVector = new ArrayList();
			defaultAchRstVector.add(new CRst());
		}

		setAchRstVector((ArrayList) _is.read(defaultAchRstVector, 2, true));
		setPrivateDataRst(_is.read(privateDataRst, 3, true));
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(rst, "rst");
		_ds.display(scoreRstVector, "scoreRstVector");
		_ds.display(achRstVector, "achRstVector");
		_ds.display(privateDataRst, "privateDataRst");
	}

	/**
	 * Field-by-field comparison of all four values with JceUtil.equals.
	 */
	public boolean equals(Object o)
	{
		UpdateDataSC _ro = (UpdateDataSC) o;

		return JceUtil.equals(rst, _ro.rst)
				&& JceUtil.equals(scoreRstVector, _ro.scoreRstVector)
				&& JceUtil.equals(achRstVector, _ro.achRstVector)
				&& JceUtil.equals(privateDataRst, _ro.privateDataRst);
	}

	static ArrayList defaultScoreRstVector;
	static ArrayList defaultAchRstVector;

}
