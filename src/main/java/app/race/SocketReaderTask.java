/*
 * Reads lines from the connection's reader on its own thread. Each line goes into lastLine and
 * lastMessage, and state is set to 1.
 */
package app.race;

import java.net.SocketException;

public final class SocketReaderTask implements Runnable {
	public int state;
	public volatile boolean running;
	public final ServerConnection connection;

	public SocketReaderTask(ServerConnection serverConnection) {
		this.connection = serverConnection;
		running = true;
		state = 0;
	}

	@Override
	public final void run() {
		int patience = 10;
		ServerConnection connection = this.connection;
		while(running) {
			try {
				connection.lastLine = connection.reader.readLine();
				if (connection.lastLine != null) {
					connection.lastMessage = connection.lastLine;
					state = 1;
					if (connection.socket.isClosed())
						running = false;
				} else {
					// A null line means end of stream. Since patience is never reset, the eleventh
					// null read in total ends the loop.
					connection.lastMessage = "null";
					state = 0;
					if (--patience < 0)
						running = false;
				}
			} catch (SocketException e) {
				// A SocketException, as after close, ends the loop; other exceptions, including
				// read timeouts, just retry.
				running = false;
			} catch (Exception e) {}
		}

		return;
	}
}
