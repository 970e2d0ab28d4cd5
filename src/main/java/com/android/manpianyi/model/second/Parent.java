/*
 * Two-level wrapper, so a JSON mapper can reach the global settings at data.global.
 */
package com.android.manpianyi.model.second;

/**
 * 全局配置的返回结果 {"data":{"global":{…}}}
 */
public class Parent {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private Global global;// 全局配置

		public Global getGlobal() {
			return global;
		}
	}
}
