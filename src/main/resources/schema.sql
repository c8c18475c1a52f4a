-- Database, user and table that DataBaseConnection and MysqlCommands use; run as root: mariadb < src/main/resources/schema.sql
CREATE DATABASE IF NOT EXISTS Testdb;
CREATE USER IF NOT EXISTS 'dbuser'@'localhost' IDENTIFIED BY 'changeme';
CREATE USER IF NOT EXISTS 'dbuser'@'127.0.0.1' IDENTIFIED BY 'changeme';
GRANT ALL PRIVILEGES ON Testdb.* TO 'dbuser'@'localhost';
GRANT ALL PRIVILEGES ON Testdb.* TO 'dbuser'@'127.0.0.1';
CREATE TABLE IF NOT EXISTS Testdb.accounts (
    id INT AUTO_INCREMENT PRIMARY KEY,
    login VARCHAR(255) NOT NULL,
    password VARCHAR(255) COLLATE utf8mb4_bin NOT NULL,
    email VARCHAR(255) NOT NULL,
    flag VARCHAR(1) NOT NULL
);
