package com.example.Base;

import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class BaseApplication {
	BaseApplication(){
		Server server=new Server();
	}

	public static void main(String[] args) {

		BaseApplication base=new BaseApplication();
	}

}
