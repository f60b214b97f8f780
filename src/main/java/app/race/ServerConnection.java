/*
 * Keeps a line-based TCP link to a game server. run opens the socket, starts a SocketReaderTask
 * thread that stores incoming lines, sends a first event named by pendingName, then idles until
 * close clears running. sendEvent and send write CRLF-terminated lines through the shared writer.
 * close sends "done", closes the streams, stops the reader and closes the socket.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

public final class ServerConnection implements Runnable {
	public volatile boolean running;
    public boolean connected;
	public Socket socket;
	public DataOutputStream writer;
	public BufferedReader reader;
	public Thread rxThread;
	public final TractorGame game;
	public final SocketReaderTask rxTask;
    /**
     * Event name sent when the link opens; send fills it with the selected race when it is still
     * empty after a failure.
     */
    public String pendingName = "";
    public String lastLine;
    public String lastMessage = "";
    public String extra = "";

	public ServerConnection(TractorGame gameCore) {
		this.game = gameCore;
		this.running = true;
        this.connected = false;
		this.rxTask = new SocketReaderTask(this);
	}

	public final void close() {
		try {
			if (this.writer != null) {
				// "done" is sent and flushed before the streams close, so it goes out while the
				// socket is still open. On a broken link it is dropped and the close goes on.
				try {
					this.writer.writeBytes("done\r\n");
					this.writer.flush();
				} catch (IOException brokenLink) {}
				this.writer.close();
			}
			if (this.reader != null) {
				this.reader.close();
			}

			this.rxTask.running = false;
			this.running = false;
			if (this.rxThread != null) this.rxThread.interrupt();
			if (this.socket != null && !this.socket.isClosed()) {
                this.socket.close();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	public final void sendEvent(String eventName) {

		if(!connected)
			return;

		// Message fields are separated by "<~>"
		String msg = "event_id<~>"+eventName+"<~>0<~>";
        msg += this.game.selectedRace+"<~>0<~>";

		try {
			this.writer.writeBytes(msg + "\r\n");
			this.writer.flush();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public final void send(String raw){
		try {
            if(this.writer != null) {
                this.writer.writeBytes(raw + "\r\n");
                this.writer.flush();
            }
		}catch(NullPointerException exception){
			this.close();
			if (pendingName.length() < 1) {
				pendingName = Integer.toString(this.game.selectedRace);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	@Override
	public final void run() {
		try {
			this.socket = null;
			this.rxThread = null;
			this.socket = new Socket("live.game-server.example", 8090);
			this.socket.setTcpNoDelay(true);
			// With a 1000 ms timeout, each blocked readLine in the reader thread gives up after a
			// second, and SocketReaderTask catches that and reads again.
			this.socket.setSoTimeout(1000);
			this.writer = new DataOutputStream(this.socket.getOutputStream());
			this.reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
			this.rxThread = new Thread(this.rxTask);
			this.rxThread.setName("rx tcp thread");
			this.rxThread.start();
            this.connected = true;

            // If any setup step throws, connected stays false, no event is sent, and run still
            // waits below until close.
            sendEvent(pendingName);

        } catch (IOException exception) {
			exception.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// Keep the connection thread alive until close() is called
		while (this.running) {
			try {
				Thread.sleep(20L);
			} catch (Exception exception) {
				;
			}
		}

	}
}
