/*
 * Immutable pair of display strings for one history row; both fields are set once in the
 * constructor and only read afterwards.
 */
package com.pelmefen.dgcproyectos.main;

/**
 * Un registro del historico: fecha y texto.
 */
public class HistoricoMessage {
	private String timestamp;
	private String message;

	public HistoricoMessage(String timestamp, String message) {
		this.timestamp = timestamp;
		this.message = message;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getMessage() {
		return message;
	}
}
