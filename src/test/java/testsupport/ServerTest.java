package testsupport;

import org.junit.After;
import org.junit.Before;

import stubserver.StubServer;

/** A test against the stand-in server, started before each test as the app's server and stopped after. */
public abstract class ServerTest {

    protected StubServer server;

    @Before
    public void startStandInServer() throws Exception {
        server = Main.startServer();
    }

    @After
    public void stopStandInServer() {
        server.stop();
    }
}
