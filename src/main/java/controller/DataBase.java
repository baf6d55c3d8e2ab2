/*
 * Wraps one JDBC connection to the central machine's MySQL database, opened lazily by getInstance,
 * and turns each user or chat operation into one parameterized statement. preparer binds the
 * values, executer runs writes, valeur reads the first cell and id turns that cell into an int or
 * -1; the public methods sit on top of these. Chat tables are named from the ordered pair of user
 * ids, so both directions of a conversation share one table, which newChatTable must create before
 * addMessage or getHistoric use it. SQL errors are printed and swallowed, except in getHistoric,
 * which throws them to its caller.
 */
package controller;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import model.MessageAffichage;

import test.App;

/**
 * Base de données de la machine centrale (voir schema.sql) : la table users, et une table de chat
 * par paire d'utilisateurs, la même quel que soit celui des deux qui envoie.
 */
public class DataBase {

	/**
	 * Database name and account for the connection; the host comes from App.urlServeur.
	 */
	private static final String BASE = "chat";
	private static final String UTILISATEUR = "chat";
	private static final String MOT_DE_PASSE = "chat";

	/**
	 * Shared instance, built on the first getInstance call.
	 */
	private static DataBase instance;
	/**
	 * Left null when getConnection throws, because the constructor only prints the error.
	 */
	private Connection connexion;

	private DataBase() {
		try {
			connexion = DriverManager.getConnection("jdbc:mysql://" + App.urlServeur + "/" + BASE, UTILISATEUR,
					MOT_DE_PASSE);
		} catch (SQLException e) {
			System.out.println("Connexion à la base de données impossible");
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized so that two threads calling this first cannot each open a connection.
	 */
	public static synchronized DataBase getInstance() {
		if (instance == null) {
			instance = new DataBase();
		}
		return instance;
	}

	/**
	 * Binds valeurs to the ? placeholders in order; JDBC counts parameters from 1, so valeurs[0]
	 * fills parameter 1. The caller owns the returned statement and must close it.
	 */
	private PreparedStatement preparer(String sql, Object... valeurs) throws SQLException {
		PreparedStatement statement = connexion.prepareStatement(sql);
		for (int i = 0; i < valeurs.length; i++) {
			statement.setObject(i + 1, valeurs[i]);
		}
		return statement;
	}

	/**
	 * Runs an INSERT, UPDATE or CREATE and closes the statement; a failure is only printed, so the
	 * caller cannot tell whether the write happened.
	 */
	private void executer(String sql, Object... valeurs) {
		try (PreparedStatement statement = preparer(sql, valeurs)) {
			statement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return la première colonne de la première ligne, null s'il n'y en a pas
	 */
	private Object valeur(String sql, Object... valeurs) {
		// Statement and result set are both closed by try-with-resources; an SQL error also gives
		// null, the same as an empty result.
		try (PreparedStatement statement = preparer(sql, valeurs); ResultSet resultat = statement.executeQuery()) {
			return resultat.next() ? resultat.getObject(1) : null;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Gives -1 when there is no row or the query failed. COUNT(*) always returns one row, so for
	 * counts -1 only means an error; for id lookups it also means no matching user.
	 */
	private int id(String sql, Object... valeurs) {
		Object id = valeur(sql, valeurs);
		return id == null ? -1 : ((Number) id).intValue();
	}

	/**
	 * The smaller id comes first, so tableChat(7, 3) and tableChat(3, 7) both give chat_3_7.
	 */
	private static String tableChat(int idUser, int idDest) {
		return "chat_" + Math.min(idUser, idDest) + "_" + Math.max(idUser, idDest);
	}

	public boolean loginExiste(String login) {
		// A failed query yields -1, which reads as false.
		return id("SELECT COUNT(*) FROM users WHERE login = ?", login) > 0;
	}

	/**
	 * @return l'id du nouvel utilisateur
	 */
	public int addUser(String pseudo, String login) {
		// The new id is read back by login, so the result is -1 if the insert failed and no row
		// has that login.
		executer("INSERT INTO users (login, pseudo) VALUES (?, ?)", login, pseudo);
		return getIdFromLogin(login);
	}

	public String getPseudoFromLogin(String login) {
		// Null when no user has this login or the query failed.
		return (String) valeur("SELECT pseudo FROM users WHERE login = ?", login);
	}

	public int getIdFromLogin(String login) {
		return id("SELECT id FROM users WHERE login = ?", login);
	}

	public int getIdFromPseudo(String pseudo) {
		// Returns -1 when no user has this pseudo.
		return id("SELECT id FROM users WHERE pseudo = ?", pseudo);
	}

	public void updateStatus(int id, String status) {
		// An unknown id matches no row and changes nothing.
		executer("UPDATE users SET status = ? WHERE id = ?", status, id);
	}

	public void updatePseudo(int id, String pseudo) {
		executer("UPDATE users SET pseudo = ? WHERE id = ?", pseudo, id);
	}

	public boolean tableChatExists(int idUser, int idDest) {
		// Searches information_schema in the connection's current database, so the order of the
		// two ids does not matter.
		return id("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = DATABASE() AND table_name = ?",
				tableChat(idUser, idDest)) > 0;
	}

	public void newChatTable(int idUser, int idDest) {
		// The table name is concatenated because identifiers cannot be bound as parameters; IF NOT
		// EXISTS makes a repeated call harmless, and date is filled by the server on each insert.
		executer("CREATE TABLE IF NOT EXISTS " + tableChat(idUser, idDest)
				+ " (id INT AUTO_INCREMENT PRIMARY KEY, idSrc INT NOT NULL, idDest INT NOT NULL,"
				+ " message TEXT NOT NULL, date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP)");
	}

	public void addMessage(int idUser, int idDest, String message) {
		// idUser is stored as sender and idDest as receiver, while the table is the same for both
		// orders; if the table does not exist the error is only printed.
		executer("INSERT INTO " + tableChat(idUser, idDest) + " (idSrc, idDest, message) VALUES (?, ?, ?)", idUser,
				idDest, message);
	}

	/**
	 * @return les messages de la paire, dans l'ordre où ils ont été enregistrés
	 */
	public ArrayList<MessageAffichage> getHistoric(int idUser, int idDest) throws SQLException {
		ArrayList<MessageAffichage> historique = new ArrayList<MessageAffichage>();
		// ORDER BY id follows the auto-increment key, that is the insert order; an empty table
		// gives an empty list, and a missing table throws SQLException to the caller.
		try (PreparedStatement statement = preparer(
				"SELECT message, idSrc, idDest FROM " + tableChat(idUser, idDest) + " ORDER BY id");
				ResultSet resultat = statement.executeQuery()) {
			while (resultat.next()) {
				historique.add(new MessageAffichage(resultat.getString(1), resultat.getInt(2), resultat.getInt(3)));
			}
		}
		return historique;
	}

	public Date getDateFromMessage(int idSrc, int idDest, String message) {
		// ORDER BY id makes the earliest matching row come first, so identical repeated messages
		// all get the date of the first one; null when nothing matches or on error.
		try (PreparedStatement statement = preparer("SELECT date FROM " + tableChat(idSrc, idDest)
				+ " WHERE idSrc = ? AND idDest = ? AND message = ? ORDER BY id", idSrc, idDest, message);
				ResultSet resultat = statement.executeQuery()) {
			// getTimestamp returns a java.sql.Timestamp, which is a java.util.Date.
			return resultat.next() ? resultat.getTimestamp(1) : null;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

}
