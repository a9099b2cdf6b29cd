-- The program's tables, created where missing at the start, and the seed rows the start needs.
CREATE TABLE IF NOT EXISTS filial (
    id BIGSERIAL PRIMARY KEY,
    idempresa BIGINT,
    idfilialcdm BIGINT,
    cnpj VARCHAR(18),
    razaosocialcompleta VARCHAR(200),
    permitirbaixarlotevencido BOOLEAN NOT NULL DEFAULT FALSE,
    usarpeps BOOLEAN NOT NULL DEFAULT FALSE
);

CREATE TABLE IF NOT EXISTS usuario (
    id BIGSERIAL PRIMARY KEY,
    nome VARCHAR(60) NOT NULL UNIQUE,
    identidade BIGINT
);

CREATE TABLE IF NOT EXISTS propriedade (
    id BIGSERIAL PRIMARY KEY,
    idfilial BIGINT REFERENCES filial (id),
    codigo INTEGER NOT NULL,
    valor TEXT
);

INSERT INTO filial (razaosocialcompleta) SELECT 'Filial' WHERE NOT EXISTS (SELECT 1 FROM filial);

INSERT INTO usuario (nome) VALUES ('admin') ON CONFLICT (nome) DO NOTHING;
