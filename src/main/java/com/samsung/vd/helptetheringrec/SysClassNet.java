/*
 * Reads one byte counter of a network interface as a long from the statistics file under
 * SYS_CLASS_NET, opening and closing the file on each call.
 */
package com.samsung.vd.helptetheringrec;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 네트워크 인터페이스의 송수신 바이트 카운터를 읽는다 (SYS_CLASS_NET/<iface>/statistics/).
 */
public class SysClassNet {

	/**
	 * Public and non-final so the root can be repointed; it must end with a slash, since the
	 * interface name is appended straight after it.
	 */
	public static String SYS_CLASS_NET = "/sys/class/net/";

	public static long getRxBytes(String iface) throws IOException {
		return readCounter(iface, "rx_bytes");
	}

	public static long getTxBytes(String iface) throws IOException {
		return readCounter(iface, "tx_bytes");
	}

	private static long readCounter(String iface, String name) throws IOException {
		BufferedReader br = new BufferedReader(new FileReader(SYS_CLASS_NET + iface + "/statistics/" + name));
		try {
			// An empty file makes readLine return null, so trim throws NullPointerException; a
			// non-numeric line throws NumberFormatException; the finally closes the reader in both
			// cases.
			return Long.parseLong(br.readLine().trim());
		} finally {
			br.close();
		}
	}
}
