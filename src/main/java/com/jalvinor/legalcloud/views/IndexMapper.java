package com.jalvinor.legalcloud.views;

/**
 * @类名: IndexMapper
 * @功能描述: 类型的索引转换<br/>
 */
public interface IndexMapper 
{
	/**
	 * Converts an index of one kind into an index of another.
	 */
	public int mapIndex(int index);

}
