/**
 * Declares the chat module's dependencies: desktop GUI, SQL, MySQL connector, JSON.
 */
module chat {
	requires java.base;
	requires java.desktop;
	requires java.sql;
	requires mysql.connector.java;
	requires org.json;
}
