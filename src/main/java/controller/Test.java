/*
 * Starts an Agent on the local address with App's source and destination ports.
 */
package controller;

import java.io.IOException;

import network.Tools;

import test.App;

public class Test {

	public static void main(String[] args) throws IOException, InterruptedException {
		new Agent(Tools.getAdress()[0], App.portSrc, App.portDest);
	}
}
