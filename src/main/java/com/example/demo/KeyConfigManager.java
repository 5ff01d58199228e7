package com.example.demo;

import java.util.HashMap;
import java.util.Map;

/**
 * Touches des deux joueurs, partagées par l'écran d'options et les personnages. Une touche est le
 * nom de sa constante KeyCode ("Q", "LEFT", "SPACE"); elles restent en mémoire le temps du jeu.
 */
public class KeyConfigManager {

	private static KeyConfigManager instance;

	private static final String[] ACTIONS = {"LEFT", "RIGHT", "JUMP", "ATTACK1", "ATTACK2"};
	private static final String[] PLAYER1_DEFAULTS = {"Q", "D", "Z", "F", "G"};
	private static final String[] PLAYER2_DEFAULTS = {"LEFT", "RIGHT", "UP", "K", "L"};

	// Clé "<joueur>_<action>", par exemple "2_JUMP".
	private final Map<String, String> bindings = new HashMap<>();

	private KeyConfigManager() {
		resetToDefaults();
	}

	public static KeyConfigManager getInstance() {
		if (instance == null) {
			instance = new KeyConfigManager();
		}
		return instance;
	}

	public String getKeyBinding(int playerNumber, String action) {
		return bindings.get(playerNumber + "_" + action);
	}

	public void setKeyBinding(int playerNumber, String action, String keyName) {
		bindings.put(playerNumber + "_" + action, keyName);
	}

	public void resetToDefaults() {
		for (int i = 0; i < ACTIONS.length; i++) {
			setKeyBinding(1, ACTIONS[i], PLAYER1_DEFAULTS[i]);
			setKeyBinding(2, ACTIONS[i], PLAYER2_DEFAULTS[i]);
		}
	}
}
