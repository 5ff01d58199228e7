package com.example.demo;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.util.Duration;

/**
 * Panneau d'un joueur pendant le combat : son nom, sa barre de vie et le temps restant de la
 * manche, dont le compte à rebours démarre à la création du panneau.
 */
public class HUDPanel {

	static final int PANEL_WIDTH = 350;
	private static final int BAR_WIDTH = 240;
	private static final int MAX_HEALTH = 100;
	private static final int ROUND_SECONDS = 60;

	private Rectangle healthBar;
	private Text healthText;
	private Text timeText;
	private int timeLeft = ROUND_SECONDS;
	private Timeline countdown;

	public HUDPanel(Pane root, String playerName, double x, double y) {
		Pane panel = new Pane();
		panel.setTranslateX(x);
		panel.setTranslateY(y);

		// Fond
		Rectangle background = new Rectangle(PANEL_WIDTH, 100);
		background.setFill(Color.rgb(10, 10, 40, 0.8));
		background.setStroke(Color.CYAN);

		Text name = new Text(playerName);
		name.setFill(Color.CYAN);
		name.setFont(Font.font("Arial Black", 22));
		name.setTranslateX(15);
		name.setTranslateY(32);

		// Barre de vie
		Rectangle healthBack = new Rectangle(BAR_WIDTH, 20, Color.rgb(60, 60, 60));
		healthBack.setTranslateX(15);
		healthBack.setTranslateY(45);
		healthBar = new Rectangle(BAR_WIDTH, 20, Color.LIMEGREEN);
		healthBar.setTranslateX(15);
		healthBar.setTranslateY(45);

		healthText = new Text();
		healthText.setFill(Color.WHITE);
		healthText.setFont(Font.font("Arial", 16));
		healthText.setTranslateX(BAR_WIDTH + 25);
		healthText.setTranslateY(61);

		timeText = new Text("Temps : " + timeLeft);
		timeText.setFill(Color.LIGHTGRAY);
		timeText.setFont(Font.font("Arial", 16));
		timeText.setTranslateX(15);
		timeText.setTranslateY(88);

		panel.getChildren().addAll(background, name, healthBack, healthBar, healthText, timeText);
		root.getChildren().add(panel);
		setHealth(MAX_HEALTH);

		// Une seconde de moins à chaque tic, ROUND_SECONDS fois, puis le compte à rebours s'arrête.
		countdown = new Timeline(new KeyFrame(Duration.seconds(1), e -> {
			timeLeft--;
			timeText.setText("Temps : " + timeLeft);
		}));
		countdown.setCycleCount(ROUND_SECONDS);
		countdown.play();
	}

	public void setHealth(int health) {
		healthBar.setWidth(BAR_WIDTH * health / (double) MAX_HEALTH);
		healthText.setText(health + " / " + MAX_HEALTH);
	}

	public int getTimeLeft() {
		return timeLeft;
	}

	public void stopTimer() {
		countdown.stop();
	}
}
