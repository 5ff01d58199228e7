/*
 * Builds a full-window key-binding editor for two players on the given pane, where the user
 * rebinds an action by clicking its button and then pressing a key. Each key button carries an id
 * of the form player_action, and that id is the only link between a clicked button, the
 * pending-binding field and the player and action written back to the shared KeyConfigManager
 * instance. While the screen is open it owns the scene's key-pressed handler, and the back button
 * removes that handler before handing control to the onBack callback. Reset writes the defaults to
 * the manager and rebuilds the whole UI, so every button reads its binding again.
 */
package com.example.demo;

import javafx.animation.FadeTransition;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.util.Duration;

public class OptionsScreen {

	/**
	 * Pane supplied by the caller; this screen adds its nodes to it and clears all of its children
	 * on reset and on close, including any nodes the caller put there.
	 */
	private Pane root;
	private VBox mainContainer;
	/**
	 * Key button waiting for the next key press, or null when no rebinding is pending; at most one
	 * is pending because startKeyBinding replaces it.
	 */
	private Button currentlyBinding = null;
	private Label bindingStatusLabel;
	private KeyConfigManager keyManager;
	private int windowWidth;
	private int windowHeight;
	private Runnable onBack;

	private static final int BUTTON_WIDTH = 100;
	private static final int BUTTON_HEIGHT = 40;

	public OptionsScreen(Pane root, int windowWidth, int windowHeight, Runnable onBack) {
		this.root = root;
		this.windowWidth = windowWidth;
		this.windowHeight = windowHeight;
		this.onBack = onBack;
		this.keyManager = KeyConfigManager.getInstance();
		// setupUI calls root.getScene(), so the pane must already be attached to a scene when this
		// constructor runs; otherwise that call returns null and installing the key handler fails.
		setupUI();
	}

	private void setupUI() {
		// Fond
		Rectangle background = new Rectangle(windowWidth, windowHeight);
		// Added to root before the main panel, so it is drawn behind it.
		background.setFill(Color.rgb(20, 20, 20));
		root.getChildren().add(background);

		// Panel principal
		VBox mainPanel = new VBox(25);
		mainPanel.setPrefSize(windowWidth, windowHeight);
		mainPanel.setAlignment(Pos.TOP_CENTER);
		mainPanel.setPadding(new Insets(40, 50, 40, 50));

		// Titre
		Label titleLabel = new Label("OPTIONS DE CONTRÔLE");
		titleLabel.setFont(Font.font("Arial Black", 42));
		titleLabel.setTextFill(Color.WHITE);

		// --- ScrollPane contenant les sections ---
		ScrollPane scrollPane = new ScrollPane();
		// With the panel's 50-pixel left and right padding, windowWidth - 100 is the panel's inner
		// width: for a 1000-pixel window the scroll pane is 900 wide and the content inside it is
		// 860, which is 40 pixels narrower than the scroll pane, which only ever shows a vertical
		// bar.
		scrollPane.setPrefWidth(windowWidth - 100);
		scrollPane.setPrefHeight(windowHeight - 300);
		scrollPane.setStyle("-fx-control-inner-background: #222;" + "-fx-padding: 0;" + "-fx-border-color: #666;" + "-fx-border-width: 1;" + "-fx-border-radius: 8;");
		scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
		scrollPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);

		// Conteneur interne
		mainContainer = new VBox(40);
		mainContainer.setStyle("-fx-padding: 20; -fx-background-color: transparent;");
		mainContainer.setPrefWidth(windowWidth - 140);
		mainContainer.setAlignment(Pos.TOP_CENTER);

		// Section Joueur 1
		VBox player1Section = createPlayerSection("Joueur 1");
		mainContainer.getChildren().add(player1Section);

		// Ligne séparatrice
		Label separator = new Label("------------------------");
		separator.setTextFill(Color.GRAY);
		mainContainer.getChildren().add(separator);

		// Section Joueur 2
		VBox player2Section = createPlayerSection("Joueur 2");
		mainContainer.getChildren().add(player2Section);

		scrollPane.setContent(mainContainer);

		// Label de statut
		bindingStatusLabel = new Label("Cliquez sur une touche pour la modifier");
		bindingStatusLabel.setFont(Font.font("Arial", 14));
		bindingStatusLabel.setTextFill(Color.LIGHTGRAY);

		// Boutons bas
		HBox bottomButtons = new HBox(30);
		bottomButtons.setAlignment(Pos.CENTER);
		bottomButtons.setPadding(new Insets(25, 0, 20, 0));

		Button backButton = createStyledButton("Retour");
		backButton.setOnAction(e -> closeOptions());

		Button resetButton = createStyledButton("Réinitialiser");
		resetButton.setOnAction(e -> resetAllControls());

		bottomButtons.getChildren().addAll(backButton, resetButton);

		mainPanel.getChildren().addAll(titleLabel, scrollPane, bindingStatusLabel, bottomButtons);

		root.getChildren().add(mainPanel);

		// Animation d’apparition
		FadeTransition fadeIn = new FadeTransition(Duration.millis(500), mainPanel);
		fadeIn.setFromValue(0);
		fadeIn.setToValue(1);
		fadeIn.play();

		// Permettre la capture de touches
		root.getScene().setOnKeyPressed(this::handleKeyPressed);
	}

	// --- Méthodes utilitaires ---

	private VBox createPlayerSection(String playerName) {
		// Sections keep a preferred width of 700 whatever the window width is.
		VBox section = new VBox(20);
		section.setStyle("-fx-border-color: #888;" +
						 "-fx-border-width: 1;" +
						 "-fx-border-radius: 6;" +
						 "-fx-padding: 20;" +
						 "-fx-background-color: rgba(0, 0, 0, 0.3);");
		section.setPrefWidth(700);
		
		Label label = new Label(playerName);
		label.setFont(Font.font("Arial Black", 28));
		label.setTextFill(Color.WHITE);
		
		VBox controlsBox = new VBox(12);
		// actions and labels are parallel arrays in which index i pairs a manager action name with
		// its on-screen text, so both must keep the same length and order.
		String[] actions = {"LEFT", "RIGHT", "JUMP", "ATTACK1", "ATTACK2"};
		String[] labels = {"Gauche", "Droite", "Sauter", "Attaque 1", "Attaque 2"};
		
		for (int i = 0; i < actions.length; i++) {
			// Any name other than exactly "Joueur 1" maps to player 2.
			HBox row = createControlRow(playerName.equals("Joueur 1") ? 1 : 2, actions[i], labels[i]);
			controlsBox.getChildren().add(row);
		}
		
		section.getChildren().addAll(label, controlsBox);
		return section;
	}

	private HBox createControlRow(int playerNumber, String action, String label) {
		HBox row = new HBox(20);
		row.setAlignment(Pos.CENTER_LEFT);
		row.setPadding(new Insets(10));
		row.setStyle("-fx-background-color: rgba(255,255,255,0.05); -fx-border-radius: 6;");
		
		Label actionLabel = new Label(label);
		actionLabel.setPrefWidth(150);
		actionLabel.setFont(Font.font("Arial", 15));
		actionLabel.setTextFill(Color.WHITE);
		
		// The button starts out showing the text stored in the manager for this player and action.
		String currentKey = keyManager.getKeyBinding(playerNumber, action);
		Button keyButton = createKeyButton(currentKey);
		// The id encodes the binding target: player 2 and ATTACK1 give "2_ATTACK1".
		// startKeyBinding and handleKeyPressed split it on "_" and read parts[1] as the action, so
		// an action name that contains an underscore would be cut short.
		keyButton.setId(playerNumber + "_" + action);
		
		keyButton.setOnAction(e -> startKeyBinding(keyButton));
		
		row.getChildren().addAll(actionLabel, keyButton);
		return row;
	}

	private Button createKeyButton(String keyText) {
		Button button = new Button(keyText);
		button.setPrefSize(120, 40);
		button.setFont(Font.font("Arial", 14));
		// setStyle replaces the whole inline style, so the hover and exit strings below repeat
		// every property; the exit string must stay equal to this base style, or the button looks
		// different after the mouse first leaves it.
		button.setStyle("-fx-background-color: #333;" +
						"-fx-text-fill: white;" +
						"-fx-border-color: #666;" +
						"-fx-border-width: 1;" +
						"-fx-border-radius: 5;");
		button.setOnMouseEntered(e -> button.setStyle(
			"-fx-background-color: #555;" +
			"-fx-text-fill: white;" +
			"-fx-border-color: #AAA;" +
			"-fx-border-width: 1;" +
			"-fx-border-radius: 5;"
		));
		button.setOnMouseExited(e -> button.setStyle(
			"-fx-background-color: #333;" +
			"-fx-text-fill: white;" +
			"-fx-border-color: #666;" +
			"-fx-border-width: 1;" +
			"-fx-border-radius: 5;"
		));
		return button;
	}

	private Button createStyledButton(String text) {
		Button button = new Button(text);
		button.setPrefSize(180, 45);
		button.setFont(Font.font("Arial", 14));
		button.setStyle("-fx-background-color: #444;" +
						"-fx-text-fill: white;" +
						"-fx-border-radius: 6;" +
						"-fx-padding: 10px 20px;");
		button.setOnMouseEntered(e -> button.setStyle(
			"-fx-background-color: #666;" +
			"-fx-text-fill: white;" +
			"-fx-border-radius: 6;" +
			"-fx-padding: 10px 20px;"
		));
		button.setOnMouseExited(e -> button.setStyle(
			"-fx-background-color: #444;" +
			"-fx-text-fill: white;" +
			"-fx-border-radius: 6;" +
			"-fx-padding: 10px 20px;"
		));
		return button;
	}

	// --- Gestion des touches ---

	private void startKeyBinding(Button button) {
		// Only one button is pending at a time. Clicking another sends the next key press to that
		// one instead, and the first shows its current key again.
		if (currentlyBinding != null) {
			String[] parts = currentlyBinding.getId().split("_");
			currentlyBinding.setText(keyManager.getKeyBinding(Integer.parseInt(parts[0]), parts[1]));
		}
		// Clicking the pending button again restores its text and then marks it again, so it stays
		// pending.
		currentlyBinding = button;
		bindingStatusLabel.setText("Appuyez sur une touche...");
		button.setText("...");
	}

	private void handleKeyPressed(KeyEvent event) {
		if (currentlyBinding != null) {
			// The stored name is the KeyCode constant name: the space bar stores "SPACE" and the A
			// key stores "A".
			String keyName = event.getCode().toString();
			currentlyBinding.setText(keyName);

			String[] parts = currentlyBinding.getId().split("_");
			int playerNumber = Integer.parseInt(parts[0]);
			String action = parts[1];

			// Only the manager receives the new key. Nothing here checks whether the key is
			// already used by another action or player, so duplicates are stored as given.
			keyManager.setKeyBinding(playerNumber, action, keyName);
			bindingStatusLabel.setText("Touche modifiée : " + keyName);

			// Clearing the field ends the capture, so this handler ignores the next key press.
			currentlyBinding = null;
			// The event is consumed only when a key was captured; presses with no pending button
			// are left unconsumed.
			event.consume();
		}
	}

	private void resetAllControls() {
		// The defaults are written first, so the rebuilt buttons below read the new bindings.
		keyManager.resetToDefaults();
		currentlyBinding = null;
		// The whole tree is thrown away and rebuilt rather than each button's text being updated;
		// this also replays the fade-in and installs the scene key handler again.
		root.getChildren().clear();
		setupUI();
		// Set after setupUI because setupUI creates a new status label that shows its default
		// prompt.
		bindingStatusLabel.setText("Tous les contrôles ont été réinitialisés");
	}

	private void closeOptions() {
		root.getChildren().clear();
		// The handler is removed before onBack runs, so it cannot overwrite a handler that onBack
		// installs; the handler that was set before this screen opened is not restored.
		root.getScene().setOnKeyPressed(null);
		onBack.run();
	}
}
