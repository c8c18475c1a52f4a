/*
 * Entry point: constructing a Server here runs its blocking accept loop on the main thread.
 */
package com.example.Base;

import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class BaseApplication {
	BaseApplication(){
		new Server();
	}

	public static void main(String[] args) {

		new BaseApplication();
	}

}
