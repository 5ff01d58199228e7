/*
 * Draws the mode choice screen into the given pane: a backdrop, a title, a subtitle and a single
 * versus button that passes its own label to the callback when pressed.
 */
package com.example.demo;

import java.util.function.Consumer;

import javafx.scene.control.Button;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

/**
 * Écran de choix du mode, dessiné dans la racine donnée. Le jeu se joue à deux sur un même
 * clavier : c'est son seul mode.
 */
public class ModeSelectionScreen {

	public ModeSelectionScreen(Pane root, int width, int height, Consumer<String> onModeSelected) {
		// Fond
		Rectangle background = new Rectangle(width, height);
		background.setFill(Color.rgb(10, 10, 40, 0.9));
		// Added first so that every later node draws over it.
		root.getChildren().add(background);

		// Titre
		Text title = new Text("CHOIX DU MODE");
		title.setFill(Color.CYAN);
		title.setFont(Font.font("Arial Black", 60));
		// Integer division: with width 1080 the title starts at x 280, the subtitle at 370 and the
		// button at 410.
		title.setTranslateX(width / 2 - 260);
		title.setTranslateY(200);

		Text subtitle = new Text("Deux joueurs sur le même clavier");
		subtitle.setFill(Color.LIGHTGRAY);
		subtitle.setFont(Font.font("Arial", 24));
		subtitle.setTranslateX(width / 2 - 170);
		subtitle.setTranslateY(260);

		Button versusButton = new Button("JOUEUR VS JOUEUR");
		versusButton.setStyle(
				"-fx-font-size: 15px; " +
				"-fx-font-weight: bold; " +
				"-fx-background-color: linear-gradient(to right, #00ffff, #0088ff); " +
				"-fx-text-fill: white; " +
				"-fx-border-radius: 5; " +
				"-fx-cursor: hand;"
		);
		versusButton.setPrefSize(260, 60);
		versusButton.setTranslateX(width / 2 - 130);
		versusButton.setTranslateY(330);
		// The callback receives the button's own text, so renaming the label changes the mode
		// string the caller gets.
		versusButton.setOnAction(e -> onModeSelected.accept(versusButton.getText()));

		root.getChildren().addAll(title, subtitle, versusButton);
	}
}
