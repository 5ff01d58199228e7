/*
 * Draws the title screen onto the given pane in a single pass inside the constructor: a
 * translucent background, a pulsing title, a subtitle, a centered start button, an options button
 * near the bottom-left and a line of closing text. Positions come from translate offsets computed
 * from the width and height passed in, not from a layout container. No click actions are set here;
 * the caller gets the two buttons through the getters and attaches its own.
 */
package com.example.demo;

import javafx.animation.ScaleTransition;
import javafx.scene.control.Button;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.util.Duration;

public class StartScreen {

	private Pane root;
	private Button startButton;
	private Button optionsButton;

	public StartScreen(Pane root, double width, double height) {
		this.root = root;

		// Fond
		Rectangle background = new Rectangle(width, height);
		// Alpha 0.9 leaves the fill slightly translucent.
		background.setFill(Color.rgb(10, 10, 40, 0.9));
		root.getChildren().add(background);

		// Effet visuel
		Circle pulse1 = new Circle(100, Color.rgb(255, 0, 255, 0.1));
		pulse1.setTranslateX(200);
		pulse1.setTranslateY(150);

		// Titre
		Text title = new Text("ULTRA KOMBA X");
		title.setFill(Color.CYAN);
		title.setFont(Font.font("Arial Black", 80));
		// Fixed offsets place the text around the horizontal middle: for a width of 1000 the title
		// starts at x 200 and the subtitle at x 360.
		title.setTranslateX(width / 2 - 300);
		title.setTranslateY(200);

		// Scales the title from 1.0 to 1.1 over one second and back again, forever. Auto-reverse
		// with an indefinite cycle count makes every other cycle run backwards, and the scale
		// pivots on the node's center, so the title grows in all directions.
		ScaleTransition titlePulse = new ScaleTransition(Duration.seconds(1), title);
		titlePulse.setFromX(1.0);
		titlePulse.setFromY(1.0);
		titlePulse.setToX(1.1);
		titlePulse.setToY(1.1);
		titlePulse.setCycleCount(ScaleTransition.INDEFINITE);
		titlePulse.setAutoReverse(true);
		titlePulse.play();

		Text subtitle = new Text("JEU DE COMBAT 2D");
		subtitle.setFill(Color.LIGHTGRAY);
		subtitle.setFont(Font.font("Arial", 28));
		subtitle.setTranslateX(width / 2 - 140);
		subtitle.setTranslateY(260);

		// ULTRA VISIBLE BUTTON (BIG CYAN NEON)
		startButton = new Button("COMMENCER");
		// setStyle replaces the whole inline style, so both hover handlers repeat every property;
		// the exit string must stay identical to this one, or the button changes its look after
		// the first hover.
		startButton.setStyle(
				"-fx-font-size: 15px; " +
				"-fx-font-weight: bold; " +
				"-fx-padding: 15px 40px; " +
				"-fx-background-color: linear-gradient(to right, #00ffff, #0088ff); " +
				"-fx-text-fill: white; " +
				"-fx-border-radius: 5; " +
				"-fx-cursor: hand;"
		);
		startButton.setPrefSize(200, 60);
		// Half of the 200-pixel preferred width is subtracted so the button is centered: for a
		// width of 1000 it spans x 400 to 600.
		startButton.setTranslateX(width / 2 - 100);
		startButton.setTranslateY(330);

		// Effet survol bouton
		startButton.setOnMouseEntered(e -> {
			// The hover style changes only the gradient's second color and adds a cyan drop
			// shadow.
			startButton.setStyle(
					"-fx-font-size: 15px; " +
					"-fx-font-weight: bold; " +
					"-fx-padding: 15px 40px; " +
					"-fx-background-color: linear-gradient(to right, #00ffff, #00ccff); " +
					"-fx-text-fill: white; " +
					"-fx-border-radius: 5; " +
					"-fx-cursor: hand; " +
					"-fx-effect: dropshadow(gaussian, #00ffff, 15, 0.7, 0, 0);"
			);
		});

		startButton.setOnMouseExited(e -> {
			startButton.setStyle(
					"-fx-font-size: 15px; " +
					"-fx-font-weight: bold; " +
					"-fx-padding: 15px 40px; " +
					"-fx-background-color: linear-gradient(to right, #00ffff, #0088ff); " +
					"-fx-text-fill: white; " +
					"-fx-border-radius: 5; " +
					"-fx-cursor: hand;"
			);
		});

		// BOUTON OPTIONS (en bas à gauche)
		optionsButton = new Button("OPTIONS");
		optionsButton.setStyle(
				"-fx-font-size: 14px; " +
				"-fx-font-weight: bold; " +
				"-fx-padding: 10px 20px; " +
				"-fx-background-color: linear-gradient(to right, #ff6b00, #ff8800); " +
				"-fx-text-fill: white; " +
				"-fx-border-radius: 5; " +
				"-fx-cursor: hand;"
		);
		optionsButton.setPrefSize(130, 40);
		optionsButton.setTranslateX(30);
		// With a preferred height of 40, height - 70 puts the button's bottom edge 30 pixels above
		// the pane's bottom, the same as its 30-pixel left margin.
		optionsButton.setTranslateY(height - 70);

		// Effet survol bouton options
		optionsButton.setOnMouseEntered(e -> {
			optionsButton.setStyle(
					"-fx-font-size: 14px; " +
					"-fx-font-weight: bold; " +
					"-fx-padding: 10px 20px; " +
					"-fx-background-color: linear-gradient(to right, #ff8833, #ffaa00); " +
					"-fx-text-fill: white; " +
					"-fx-border-radius: 5; " +
					"-fx-cursor: hand; " +
					"-fx-effect: dropshadow(gaussian, #ff6b00, 10, 0.7, 0, 0);"
			);
		});

		optionsButton.setOnMouseExited(e -> {
			optionsButton.setStyle(
					"-fx-font-size: 14px; " +
					"-fx-font-weight: bold; " +
					"-fx-padding: 10px 20px; " +
					"-fx-background-color: linear-gradient(to right, #ff6b00, #ff8800); " +
					"-fx-text-fill: white; " +
					"-fx-border-radius: 5; " +
					"-fx-cursor: hand;"
			);
		});

		// Texte bas
		Text instructions = new Text("Préparez-vous pour le combat ultime !");
		instructions.setFill(Color.LIGHTGRAY);
		instructions.setFont(Font.font("Arial", 18));
		// For a width of 1000 this line starts at x 340. Its baseline at y 470 sits below the
		// start button, which spans y 330 to 390.
		instructions.setTranslateX(width / 2 - 160);
		instructions.setTranslateY(470);

		// Ajout des éléments à la scène
		root.getChildren().addAll(
				title,
				subtitle,
				startButton,
				instructions,
				optionsButton
		);
	}

	/**
	 * Both buttons are created once in the constructor, so these getters always return the same
	 * instances that the caller wires actions onto.
	 */
	public Button getStartButton() {
		return startButton;
	}

	public Button getOptionsButton() {
		return optionsButton;
	}
}
