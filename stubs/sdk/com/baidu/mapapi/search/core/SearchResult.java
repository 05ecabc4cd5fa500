// Stand-in for the Baidu search result base: its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {

	/**
	 * Only NO_ERROR exists here; Baidu's enum also has failure codes such as RESULT_NOT_FOUND.
	 */
	public enum ERRORNO {
		NO_ERROR
	}

	public ERRORNO error;
}
