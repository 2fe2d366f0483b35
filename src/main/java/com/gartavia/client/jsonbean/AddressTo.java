/*
 * Holds no fields of its own; only a nested Location type is declared.
 */
package com.gartavia.client.jsonbean;

/**
 * 本地保存的地址（T_Address）
 */
public class AddressTo {
	public static class Location {
	}
}
