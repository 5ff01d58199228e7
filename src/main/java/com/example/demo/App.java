package com.example.demo;

import java.util.Random;

import javafx.animation.AnimationTimer;
import javafx.animation.PauseTransition;
import javafx.application.Application;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.util.Duration;

/**
 * Classe principale de l'application de jeu de combat.
 * Gère le cycle de vie du jeu (Menu -> Sélection -> Jeu -> Fin).
 * Initialise la scène, les capteurs d'entrée et la boucle de jeu.
 */
public class App extends Application {

    // --- CONSTANTES DE CONFIGURATION ---
    private static final int WINDOW_WIDTH = 1080;
    private static final int WINDOW_HEIGHT = 720;
    private static final int HUD_MARGIN = 30;
    private static final int GROUND_OFFSET = 30;

    // --- COMPOSANTS PRINCIPAUX ---
    private Scene scene;
    private Pane root;
    private EventHandler eventHandler; // Gère les inputs clavier
    private Character player1; // Joueur 1
    private Character player2; // Joueur 2

    // --- INTERFACE UTILISATEUR (HUD) ---
    private HUDPanel player1HUD; // Interface Joueur 1 (Haut Gauche)
    private HUDPanel player2HUD; // Interface Joueur 2 (Haut Droit)

    // --- ÉTAT DU JEU ---
    private boolean isGamePaused = false; // Indique si le jeu est en attente de reset ou de menu
    private VBox victoryOverlay; // Affichage du vainqueur
    private AnimationTimer gameLoop; // Boucle principale calculant les positions à chaque frame

    // Stockage des choix durant le menu
    private String selectedMode = "";
    private String selectedCharacter = "";

    // Liste des fonds d'écran possibles
    private static final String[] BACKGROUNDS = {
            "background.gif",
            "background2.gif",
            "background3.gif",
            "background.jpg",
            "background3.png"
    };

    @Override
    public void start(Stage primaryStage) {
        initializeScene(primaryStage);
        showStartScreen(); // Démarre toujours sur le menu principal
    }
    // Configure la fenêtre principale de l'application (Stage et Scene).

    private void initializeScene(Stage primaryStage) {
        root = new Pane();
        scene = new Scene(root, WINDOW_WIDTH, WINDOW_HEIGHT);
        primaryStage.setTitle("ULTRA KOMBA X");
        primaryStage.setScene(scene);
        primaryStage.setResizable(false);
        primaryStage.show();
    }
    // Affiche l'écran de démarrage (Titre + Boutons Play/Options).

    private void showStartScreen() {
        StartScreen startScreen = new StartScreen(root, WINDOW_WIDTH, WINDOW_HEIGHT);
        startScreen.getStartButton().setOnAction(e -> {
            root.getChildren().clear();
            showModeSelectionScreen();
        });
        startScreen.getOptionsButton().setOnAction(e -> {
            root.getChildren().clear();
            showOptionsScreen();
        });
    }

    private void showOptionsScreen() {
        new OptionsScreen(root, WINDOW_WIDTH, WINDOW_HEIGHT, () -> {
            root.getChildren().clear();
            showStartScreen();
        });
    }

    private void showModeSelectionScreen() {
        new ModeSelectionScreen(root, WINDOW_WIDTH, WINDOW_HEIGHT, mode -> {
            root.getChildren().clear();
            selectedMode = mode;
            showCharacterSelectionScreen();
        });
    }

    private void showCharacterSelectionScreen() {
        new CharacterSelectionScreen(root, WINDOW_WIDTH, WINDOW_HEIGHT, (player1Choice, player2Choice) -> {
            root.getChildren().clear();
            initializeGame(player1Choice, player2Choice);
        });
    }

    /**
     * Sélectionne un fond d'écran aléatoire parmi la liste.
     */
    private String getRandomBackground() {
        Random random = new Random();
        String backgroundName = BACKGROUNDS[random.nextInt(BACKGROUNDS.length)];
        return "/com/example/demo/Background/" + backgroundName;
    }

    /**
     * INITIALISATION DU GAMEPLAY.
     * Étapes :
     * 1. Création HUD & Background
     * 2. Création Sol
     * 3. Création Personnages (Factory)
     * 4. Placement et Orientation (Regard vers l'adversaire)
     * 5. Lancement boucle de jeu
     */
    private void initializeGame(String player1Choice, String player2Choice) {
        // --- Scène de Combat ---
        player1HUD = new HUDPanel(root, "Joueur 1", HUD_MARGIN, HUD_MARGIN);
        // The right HUD is placed from the scene width, assuming a panel 350 pixels wide: 1080 -
        // 350 - 30 = 700.
        player2HUD = new HUDPanel(root, "Joueur 2", scene.getWidth() - HUDPanel.PANEL_WIDTH - HUD_MARGIN, HUD_MARGIN);

        new GameBackground(getRandomBackground(), root, WINDOW_WIDTH, WINDOW_HEIGHT);

        Ground ground = new Ground(root, scene.getWidth(), scene.getHeight(), GROUND_OFFSET);
        double floorY = ground.getGroundY();

        eventHandler = new EventHandler();
        eventHandler.addListeners(scene);

        // --- Création Personnages ---
        double player1X = -300;
        double player2X = 830;

        player1 = createCharacter(player1Choice, player1X, 0, 1);
        player2 = createCharacter(player2Choice, player2X, 0, 2);

        setupCharacter(player1, floorY, 1.0);
        root.getChildren().add(player1.getSprite());

        setupCharacter(player2, floorY, 1.0);
        root.getChildren().add(player2.getSprite());

        // Orientation initiale (face à face)
        player1.getSprite().setScaleX(1);
        player2.getSprite().setScaleX(-1);

        // The overlay is added after the sprites so it is drawn above them; it is created only
        // when the field is null, which finishGame resets for the next match.
        initializeVictoryOverlay();
        startGameLoop();
    }
    // Fabrique le bon objet de personnage selon le choix fait au menu.


    private Character createCharacter(String choice, double x, double y, int playerNumber) {
        Character character;

        switch (choice) {
            case "Samurai":
                character = new Samurai("/com/example/demo/Samurai/Idle.png", x, y);
                break;
            case "Knight":
                character = new Knight("/com/example/demo/Knight/Idle.png", x, y);
                break;
            case "Warrior":
                character = new Warrior("/com/example/demo/Warrior/Idle.png", x, y);
                break;
            // Any unknown choice falls back to Samurai, so an unexpected menu string still yields
            // a playable character.
            default:
                character = new Samurai("/com/example/demo/Samurai/Idle.png", x, y);
                break;
        }

        // Keys are read from KeyConfigManager when the character is created, so bindings changed
        // in options apply to the next match.
        character.assignPlayerControls(playerNumber);
        return character;
    }

    // --- GESTION VICTOIRE ---

    private void initializeVictoryOverlay() {
        if (victoryOverlay == null) {
            Text victoryText = new Text("");

            victoryText.setFill(Color.YELLOW);
            victoryText.setStyle("-fx-font: 72px 'Arial Black'; -fx-stroke: black; -fx-stroke-width: 2;");
            victoryOverlay = new VBox(victoryText);
            victoryOverlay.setAlignment(Pos.CENTER);
            victoryOverlay.setPrefSize(WINDOW_WIDTH, WINDOW_HEIGHT);
            // Mouse transparency keeps the full-window overlay from catching clicks meant for
            // nodes below it.
            victoryOverlay.setMouseTransparent(true);
            victoryOverlay.setVisible(false);

            root.getChildren().add(victoryOverlay);
        }
    }
    // Affiche le texte de fin ("XXX A GAGNÉ") au centre de l'écran.


    private void showVictoryMessage(String message) {
        Text textNode = (Text) victoryOverlay.getChildren().get(0);
        textNode.setText(message);
        victoryOverlay.setVisible(true);
    }
    // Ajuste la hauteur des pieds du personnage pour qu'il soit posé proprement sur le sol.


    private void setupCharacter(Character character, double floorY, double heightDivisor) {
        // Puts the sprite's bottom edge on the floor: with floorY 690, fit height 400 and offset
        // 0, the top sits at 290. The heightDivisor argument is not used.
        double adjustedGroundY = floorY - character.getSprite().getFitHeight() + character.getGroundOffset();
        character.setGroundY(adjustedGroundY);
        character.getSprite().setTranslateY(adjustedGroundY);
    }

    private void updateOrientation(Character self, Character opponent) {
        double selfX = self.getSprite().getTranslateX();
        double opponentX = opponent.getSprite().getTranslateX();

        // Si je suis à gauche de l'adversaire, je regarde à droite (Scale 1).
        // Sinon je regarde à gauche (Scale -1).
        if (selfX < opponentX) {
            self.getSprite().setScaleX(1);
        } else {
            self.getSprite().setScaleX(-1);
        }
    }

    // --- BOUCLE DE JEU (GAME LOOP) ---

    /**
     * Démarre le timer principal (AnimationTimer).
     * Fonctionne à ~60 FPS (si le hardware suit).
     * Appelle MAJ physique, Collisions, et Timer logique du jeu en boucle.
     */
    private void startGameLoop() {
        gameLoop = new AnimationTimer() {
            @Override
            public void handle(long now) {
                // Si pas en pause (victoire)
                if (!isGamePaused) {
                    // Both players are updated before either orientation or hit check, so a
                    // frame's collisions see the positions and hitbox state from this same frame.
                    if (player1 != null) player1.update(eventHandler);
                    if (player2 != null) player2.update(eventHandler);

                    // Orientation is recomputed every frame from positions, so it overrides the
                    // facing a player set by pressing left or right during update.
                    updateOrientation(player1, player2);
                    updateOrientation(player2, player1);

                    checkCollisions();
                    checkTimer(); // Fin par temps écoulé

                } else {
                    // Mise à jour "vide" pour finir l'animation de mort si besoin
                    // ou arrêter l'input
                    if (player1 != null) player1.update(null);
                    if (player2 != null) player2.update(null);
                }
            }
        };
        gameLoop.start();
    }

    private void updateGame() {
        if (!isGamePaused) {
            if (player1 != null) player1.update(eventHandler);
            if (player2 != null) player2.update(eventHandler);
        }
    }

    private void checkCollisions() {
        // Once a match has ended nothing more is hit or scored, so finishGame runs only once per
        // match.
        if (isGamePaused || player1 == null || player2 == null) return;

        if (player1.checkHit(player2)) {
            player2HUD.setHealth(player2.getHealth());
        }

        if (player2.checkHit(player1)) {
            player1HUD.setHealth(player1.getHealth());
        }

        // Vérifier la mort (Défaite écrasante)
        if (player1.isDead()) {
            player2.setHasWon(true); // Déclenche l'anim de victoire pour le survivant
            finishGame(player2.getClass().getSimpleName() + " A GAGNÉ !");
        } else if (player2.isDead()) {
            player1.setHasWon(true); // Déclenche l'anim de victoire pour le survivant
            finishGame(player1.getClass().getSimpleName() + " A GAGNÉ !");
        }
    }
    // Vérifie si le temps du HUD est tombé à 0 pour designer le vainqueur aux PV.


    private void checkTimer() {
        if (isGamePaused) return;

        // Either HUD reaching zero ends the match; equal health gives a draw, otherwise the higher
        // health wins.
        if (player1HUD.getTimeLeft() <= 0 || player2HUD.getTimeLeft() <= 0) {
            int health1 = player1 != null ? player1.getHealth() : 0;
            int health2 = player2 != null ? player2.getHealth() : 0;

            if (health1 == health2) {
                finishGame("ÉGALITÉ");
            } else if (health1 > health2) {
                if (player1 != null) player1.setHasWon(true);
                finishGame(player1.getClass().getSimpleName() + " A GAGNÉ !");
            } else {
                if (player2 != null) player2.setHasWon(true);
                finishGame(player2.getClass().getSimpleName() + " A GAGNÉ !");
            }
        }
    }

    private void finishGame(String message) {
        // Pausing at once stops collisions and timer checks while the 3-second message is shown,
        // but the loop keeps calling update(null) so death animations can finish.
        isGamePaused = true;

        if (player1HUD != null) player1HUD.stopTimer();
        if (player2HUD != null) player2HUD.stopTimer();

        showVictoryMessage(message);

        // After 3 seconds the loop is stopped and every per-match field is cleared, so the next
        // initializeGame starts from fresh objects and a fresh overlay.
        PauseTransition pause = new PauseTransition(Duration.seconds(3));
        pause.setOnFinished(e -> {
            if (gameLoop != null) {
                gameLoop.stop();
            }

            player1 = null;
            player2 = null;
            player1HUD = null;
            player2HUD = null;
            eventHandler = null;
            // Unpausing is safe here because the loop was stopped just before; a new match starts
            // its own loop.
            isGamePaused = false;

            selectedCharacter = "";
            selectedMode = "";
            victoryOverlay = null;

            // Clearing the root removes the HUDs, background, ground, sprites and overlay in a
            // single step before the menu is rebuilt.
            root.getChildren().clear();
            showStartScreen();
        });
        pause.play();
    }

    public static void main(String[] args) {
        launch(args);
    }
}
