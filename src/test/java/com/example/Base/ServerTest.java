/*
 * Integration tests that start the server on a daemon thread and drive its register and logging
 * commands through plain sockets. startServer reads the port, then polls until a connection
 * succeeds, so every test can assume a listening server. Each exchange uses a fresh socket from
 * connect: request writes a command block, and answer collects lines until the server closes.
 * Logins carry the per-instance run suffix so that reruns against the same database normally get
 * fresh accounts.
 */
package com.example.Base;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Starts the server as main does and talks to it as a client; needs the database of src/main/resources/schema.sql.
class ServerTest {
    static int port;
    /**
     * The nanoTime in base 36 gives a short alphanumeric suffix; each test adds its own leading
     * letter so that tests do not share logins.
     */
    final String run = Long.toString(System.nanoTime(), 36);

    @BeforeAll
    static void startServer() throws Exception {
        port = Integer.parseInt(Files.readString(Path.of("port.txt")).trim());
        // The daemon flag lets the JVM exit after the tests without stopping the server.
        Thread server = new Thread(BaseApplication::new);
        server.setDaemon(true);
        server.start();
        // Up to 101 attempts, 100 ms apart, allow about 10 seconds of startup; the last failure is
        // rethrown.
        for (int i = 0; ; i++) {
            try {
                new Socket("localhost", port).close();
                return;
            } catch (IOException e) {
                if (i == 100) throw e;
                Thread.sleep(100);
            }
        }
    }

    static Socket connect() throws IOException {
        Socket socket = new Socket("localhost", port);
        // The read timeout makes a server that never answers or closes fail the test instead of
        // hanging it.
        socket.setSoTimeout(10000);
        return socket;
    }

    // sends the command, the block's skipped first line, the fields and check
    static List<String> request(Socket socket, String command, String... fields) throws IOException {
        PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
        out.println(command);
        out.println(command);
        for (String field : fields) out.println(field);
        out.println("check");
        return answer(socket);
    }

    // reads the answer until the server closes the connection
    static List<String> answer(Socket socket) throws IOException {
        List<String> answer = new ArrayList<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        // readLine returns null only at end of stream, so the answer is complete only when the
        // server closes the connection.
        for (String line; (line = in.readLine()) != null; ) answer.add(line);
        socket.close();
        return answer;
    }

    @Test
    void registerCountsTakenLoginAndEmailAndStoresOnlyNewAccounts() throws IOException {
        String login = "r" + run, email = login + "@example.org";
        // A register answer holds the count of taken logins, the count of taken emails, then the
        // echoed check.
        assertEquals(List.of("0", "0", "check"), request(connect(), "register", login, "pw", email));
        assertEquals(List.of("1", "0", "check"), request(connect(), "register", login, "pw2", "x" + email));
        assertEquals(List.of("0", "1", "check"), request(connect(), "register", "x" + login, "pw2", email));
        // A 0 here shows that the rejected registration did not replace the stored password.
        assertEquals(List.of("0"), request(connect(), "logging", login, "pw2"));
        assertEquals(List.of("0"), request(connect(), "logging", "x" + login, "pw2"));
    }

    @Test
    void loggingAnswersOneOnlyForTheRightPassword() throws IOException {
        String login = "l" + run;
        request(connect(), "register", login, "pw", login + "@example.org");
        assertEquals(List.of("1"), request(connect(), "logging", login, "pw"));
        assertEquals(List.of("0"), request(connect(), "logging", login, "PW"));
    }

    @Test
    void quotesAndBackslashesStayInsideTheValues() throws IOException {
        String login = "q'\\" + run, password = "p'w\\";
        assertEquals(List.of("0", "0", "check"), request(connect(), "register", login, password, run + "@example.org"));
        assertEquals(List.of("1"), request(connect(), "logging", login, password));
        // The missing trailing backslash must fail, so the backslash was stored, not dropped.
        assertEquals(List.of("0"), request(connect(), "logging", login, "p'w"));
    }

    @Test
    void unknownCommandIsClosedWithoutAnswer() throws IOException {
        Socket socket = connect();
        new PrintWriter(socket.getOutputStream(), true).println("hello");
        // An empty list means the server closed the connection without writing anything.
        assertEquals(List.of(), answer(socket));
    }

    @Test
    void eachConnectionGetsItsOwnAnswer() throws IOException {
        String login = "c" + run;
        request(connect(), "register", login, "pw", login + "@example.org");
        // This socket is opened first but served last; its answer must still match its own
        // request.
        Socket waiting = connect();
        assertEquals(List.of("0"), request(connect(), "logging", login, "bad"));
        assertEquals(List.of("1"), request(waiting, "logging", login, "pw"));
    }
}
