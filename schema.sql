-- Database of the central machine: the database, its account (the one fixed in controller.DataBase)
-- and the users table. The chat tables, one for each pair of users, are made by the program.
CREATE DATABASE IF NOT EXISTS chat;
CREATE USER IF NOT EXISTS 'chat'@'%' IDENTIFIED BY 'chat';
GRANT ALL PRIVILEGES ON chat.* TO 'chat'@'%';
CREATE TABLE IF NOT EXISTS chat.users (
  id INT AUTO_INCREMENT PRIMARY KEY,
  login VARCHAR(255) NOT NULL UNIQUE,
  pseudo VARCHAR(255) NOT NULL,
  status VARCHAR(255)
);
