/*
 * Listens on the TCP port read from port.txt and serves each client on its own thread. The public
 * constructor loops forever accepting sockets and starts a private-constructor Server for each
 * one. Each thread reads a command line, "logging" or "register", then collects data lines up to
 * "check" into msg, calls its own DataBaseConnection and writes the resulting counts back to the
 * client, one per line.
 */
package com.example.Base;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Scanner;

public class Server extends Thread implements Runnable {
    ServerSocket serverSocket;
    Socket clientSocket;
    PrintWriter printWriter;
    BufferedReader bufferedReader;
    DataBaseConnection dataBaseConnection = new DataBaseConnection();
    /**
     * Slots 1 to 3 carry login, password and email; slot 0 is the first line after the command.
     */
    String[] msg = new String[5];

    /**
     * Never returns normally: accept blocks, and each client is handed off to a new thread. A
     * missing port.txt reaches the catch here, since FileNotFoundException is an IOException.
     */
    Server() {
        try {
            System.out.println("starting server...");
            serverSocket = new ServerSocket(port());
            while (true) {
                    new Server(serverSocket.accept()).start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private Server(Socket clientSocket) {
        this.clientSocket = clientSocket;
    }

    /**
     * startCommunication must run first, because the command and data reads rely on
     * bufferedReader.
     */
    @Override
    public void run() {
        startCommunication();
        try {
            String command = bufferedReader.readLine();
            if ("logging".equals(command))
                loggInRequest();
            else if ("register".equals(command))
                registrationRequest();
        } catch (IOException e) {
            e.printStackTrace();
        }
        closeCommunication();
    }

    /**
     * Replies with loginCorrect, emailCorrect and then "check", so a client sees "0", "0", "check"
     * when the account was created.
     */
    private void registrationRequest() {
        listenForData();
        String login = msg[1];
        String password = msg[2];
        String email = msg[3];
        dataBaseConnection.dbRegister(login, password, email);
        printWriter.println(dataBaseConnection.loginCorrect);
        printWriter.println(dataBaseConnection.emailCorrect);
        printWriter.println("check");
    }

    private void loggInRequest() {
        listenForData();
        String login = msg[1];
        String password = msg[2];
        dataBaseConnection.dbConnect(login, password);
        printWriter.println(dataBaseConnection.datacorrect);
    }

    /**
     * Stores lines in order from index 0 and counts past the array, so lines after the fifth are
     * read but dropped. It stops after "check", which is stored too; for "x", "alice", "secret",
     * "check", msg[1] is alice.
     */
    private void listenForData() {
        String read;
        int i = 0;
        try {
            while ((read = bufferedReader.readLine()) != null) {
                System.out.println(read);
                if (i < msg.length)
                    msg[i] = read;
                i++;
                if(read.equals("check"))
                    return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void startCommunication() {
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
            printWriter = new PrintWriter(clientSocket.getOutputStream(), true);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void closeCommunication() {
        try {
            bufferedReader.close();
            printWriter.close();
            clientSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the first integer from port.txt in the working directory; a missing file is reported
     * and then rethrown.
     */
    private int port() throws FileNotFoundException {
        int port=0;
        File file=new File("port.txt");
        Scanner scanner = null;
        try {
            scanner = new Scanner(file);
            port=scanner.nextInt();
            scanner.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            System.out.println("port.txt missing");
            throw e;
        }
        return port;
    }

}
