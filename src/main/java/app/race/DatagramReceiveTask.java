/*
 * Loops receiving UDP datagrams on the NetGame socket and keeps each one as text in the NetGame's
 * packet field, setting state to 1. Packets starting with "1<~>STREAM" are split on "<~>" and
 * their fields copied into the game's rival and race state, while other packets are only stored.
 * The loop stops when running is cleared or the socket is seen closed. A SocketTimeoutException
 * just starts the next receive.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;

import java.net.DatagramPacket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public final class DatagramReceiveTask implements Runnable {
	public final NetGame sender;
	public int state;
	public volatile boolean running;

	public DatagramReceiveTask(NetGame s) {
		state = 0;
		running = true;
		this.sender = s;
	}

	@Override
	public final void run() {
		NetGame g = this.sender;
		while(running) {
			try {
				// Each packet gets a fresh 512-byte buffer, so a longer datagram is cut to 512
				// bytes. Only getLength bytes are decoded, with the platform default charset.
				byte[] buffer = new byte[512];
				DatagramPacket segment = new DatagramPacket(buffer, buffer.length);
				g.socket.receive(segment);
				byte[] data = segment.getData();
				g.packet = new String(data, 0, segment.getLength());
				if (g.packet == null)
					continue;

				// Stream packets carry "<~>"-separated fields at fixed positions
				if(g.packet.startsWith("1<~>STREAM")) {
					g.buffer = "ok";
					// Fields are read by index, so a stream packet needs at least 35 fields. A
					// shorter or malformed one throws partway, is printed by the generic catch,
					// and leaves the game partly updated.
					g.game.rivalNames = g.packet.split("<~>");
					float value = Float.parseFloat(g.game.rivalNames[4]);
					g.game.stateCounter = 0;
					g.game.rival.startPoint.x = Float.parseFloat(g.game.rivalNames[2]);
					g.game.cycleLength = Float.parseFloat(g.game.rivalNames[3]);
					g.game.lapCount = (int)Float.parseFloat(g.game.rivalNames[5]);
					g.game.rival.gravity = Float.parseFloat(g.game.rivalNames[6]);
					g.game.rival.lift = Float.parseFloat(g.game.rivalNames[7]);
					g.game.rival.speed = Float.parseFloat(g.game.rivalNames[8]);
					// A packet can switch practiceMode on but never off here, since the field is
					// read only while it is false.
					if(!g.game.practiceMode) {
						g.game.practiceMode = Boolean.parseBoolean(g.game.rivalNames[11]);
					}

					g.game.rival.elapsed = Float.parseFloat(g.game.rivalNames[12]);
					// The paused flag is taken only while the rival's elapsed value is below 100.
					if(g.game.rival.elapsed < 100.0F)
						g.game.rival.paused = Boolean.parseBoolean(g.game.rivalNames[14]);

					g.game.showHud = Boolean.parseBoolean(g.game.rivalNames[15]);
					g.game.rival.autoFinish = Boolean.parseBoolean(g.game.rivalNames[16]);
					value = Float.parseFloat(g.game.rivalNames[17]);
					g.game.replayMode = Boolean.parseBoolean(g.game.rivalNames[18]);
					g.game.rival.maxSpeed = Float.parseFloat(g.game.rivalNames[19]);
					g.game.rival.minSpeed = Float.parseFloat(g.game.rivalNames[20]);
					value = Float.parseFloat(g.game.rivalNames[21]);

					if(g.game.rival.autoFinish)
						g.game.rival.finished = true;
					else
						g.game.rival.finished = false;

					g.game.ghostOn = Boolean.parseBoolean(g.game.rivalNames[13]);
					g.game.rankBonus = Integer.parseInt(g.game.rivalNames[23]);
					g.game.pointCount = Integer.parseInt(g.game.rivalNames[24]);
					g.game.playerTime = Float.parseFloat(g.game.rivalNames[25]);
					g.game.trackDistance = Float.parseFloat(g.game.rivalNames[26]);
					g.game.bestTime = Float.parseFloat(g.game.rivalNames[27]);
					value = Float.parseFloat(g.game.rivalNames[28]);
					value = Float.parseFloat(g.game.rivalNames[29]);
					g.game.targetTime = Float.parseFloat(g.game.rivalNames[30]);
					g.game.splitTime = Float.parseFloat(g.game.rivalNames[31]);
					g.game.ghostTime = Float.parseFloat(g.game.rivalNames[32]);
					g.game.ghostSplit = Float.parseFloat(g.game.rivalNames[33]);
					g.game.targetTime = Float.parseFloat(g.game.rivalNames[34]);
					if(!g.game.introShown)
						g.game.lastPlayerTime = g.game.playerTime;

					// Each stream packet restores timeoutSeconds to 10.
					g.game.timeoutSeconds = 10.0F;
				}

				this.state = 1;
				if (g.socket.isClosed())
					this.running = false;
			} catch (SocketTimeoutException timeOut) {
				;
			} catch (SocketException timeOut) {
				// A closed socket ends the loop.
				if (g.socket.isClosed())
					this.running = false;
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

		return;
	}
}
