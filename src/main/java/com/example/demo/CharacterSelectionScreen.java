/*
 * Builds the fighter choice screen into the given pane: a backdrop, a title, one column of three
 * fighter buttons per player, a status line and a fight button. Each fighter button writes its
 * name into that player's slot of choices and shows it below the column. The fight button reads
 * both slots: if both are filled it hands them to the callback as (player 1, player 2), otherwise
 * the status line names whoever has not chosen yet. Nodes are added in drawing order, so the
 * backdrop stays behind everything else.
 */
package com.example.demo;

import java.util.function.BiConsumer;

import javafx.scene.control.Button;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

/**
 * Écran de choix des combattants, dessiné dans la racine donnée : une colonne par joueur, puis
 * COMBATTRE, qui ne lance le combat qu'une fois les deux choix faits.
 */
public class CharacterSelectionScreen {

	// Les noms sur lesquels App.createCharacter choisit le combattant.
	private static final String[] CHARACTERS = {"Samurai", "Knight", "Warrior"};

	/**
	 * Slot 0 is player 1 and slot 1 is player 2. A null slot means no choice yet, and a later
	 * click overwrites an earlier one.
	 */
	private String[] choices = new String[2];

	public CharacterSelectionScreen(Pane root, int width, int height, BiConsumer<String, String> onCharactersSelected) {
		// Fond
		Rectangle background = new Rectangle(width, height);
		background.setFill(Color.rgb(10, 10, 40, 0.9));
		root.getChildren().add(background);

		// Titre
		Text title = new Text("CHOIX DES COMBATTANTS");
		title.setFill(Color.CYAN);
		title.setFont(Font.font("Arial Black", 50));
		title.setTranslateX(width / 2 - 340);
		title.setTranslateY(120);
		root.getChildren().add(title);

		// Une colonne par joueur, centrée sur le quart gauche ou droit de la fenêtre.
		for (int player = 0; player < 2; player++) {
			// The copy is needed because the lambda below must capture an effectively final
			// variable, which the loop counter is not.
			int playerIndex = player;
			// With width 1080 the columns start at 170 and 710, so the 200 px buttons are centered
			// on 270 and 810, the quarter points of the window.
			double columnX = width * (player == 0 ? 0.25 : 0.75) - 100;

			Text playerLabel = new Text("Joueur " + (player + 1));
			playerLabel.setFill(Color.WHITE);
			playerLabel.setFont(Font.font("Arial Black", 30));
			playerLabel.setTranslateX(columnX + 20);
			playerLabel.setTranslateY(210);

			Text choiceText = new Text("Choix : aucun");
			choiceText.setFill(Color.LIGHTGRAY);
			choiceText.setFont(Font.font("Arial", 20));
			choiceText.setTranslateX(columnX + 20);
			choiceText.setTranslateY(490);
			root.getChildren().addAll(playerLabel, choiceText);

			for (int i = 0; i < CHARACTERS.length; i++) {
				String character = CHARACTERS[i];
				Button characterButton = new Button(character);
				characterButton.setStyle(
						"-fx-font-size: 15px; " +
						"-fx-font-weight: bold; " +
						"-fx-background-color: #333; " +
						"-fx-text-fill: white; " +
						"-fx-border-color: #00ffff; " +
						"-fx-border-radius: 5; " +
						"-fx-cursor: hand;"
				);
				characterButton.setPrefSize(200, 50);
				characterButton.setTranslateX(columnX);
				// The buttons stack at y 250, 320 and 390. The choice text at 490 sits below the
				// last button, which ends at 440.
				characterButton.setTranslateY(250 + i * 70);
				characterButton.setOnAction(e -> {
					choices[playerIndex] = character;
					choiceText.setText("Choix : " + character);
				});
				root.getChildren().add(characterButton);
			}
		}

		Text status = new Text("Chaque joueur choisit son combattant");
		status.setFill(Color.LIGHTGRAY);
		status.setFont(Font.font("Arial", 18));
		status.setTranslateX(width / 2 - 160);
		status.setTranslateY(height - 60);

		Button fightButton = new Button("COMBATTRE");
		fightButton.setStyle(
				"-fx-font-size: 15px; " +
				"-fx-font-weight: bold; " +
				"-fx-background-color: linear-gradient(to right, #ff6b00, #ff8800); " +
				"-fx-text-fill: white; " +
				"-fx-border-radius: 5; " +
				"-fx-cursor: hand;"
		);
		fightButton.setPrefSize(200, 60);
		fightButton.setTranslateX(width / 2 - 100);
		fightButton.setTranslateY(height - 170);
		fightButton.setOnAction(e -> {
			if (choices[0] != null && choices[1] != null) {
				onCharactersSelected.accept(choices[0], choices[1]);
			} else {
				// This branch runs only when at least one slot is null. If both are null it names
				// both players, otherwise it names the single empty slot.
				String missing = choices[0] == null && choices[1] == null ? "Joueur 1 et Joueur 2"
						: choices[0] == null ? "Joueur 1" : "Joueur 2";
				status.setText("Choix manquant : " + missing);
			}
		});

		root.getChildren().addAll(status, fightButton);
	}
}
