create table if not exists tbbook(isbn varchar(20) primary key, title varchar(255));
