package util.parser;

/**
 * List of possible token types.
 */
public enum TokenType {
  /** Type that must be defined lately. */
  UNDEFINED,
  /** Type of symbols that may be used as [in]equality or assignation for ex */
  SPECIAL,
  /** Type used to specify a variable type */
  TYPE,
  /** Programmation language key-words. */
  KEYWORD,
  /** Someway kind of reserved attribute. */
  RESERVED,
  /** All alphabetic and alphanumeric strings. */
  WORD,
  /** All numeric strings. */
  NUM,
  /** token separator. */
  SEP,
  /** String separator. */
  STR_SEP,
  /** String. */
  STR,
  /** characters beginning a line comment. */
  LINE_COMMENT_SEP,
  /** Line comment.*/
  LINE_COMMENT,
  /** previous character(s) of a new block comment. */
  BEGIN_BLOCK_COMMENT,
  /** next character(s) of a new block comment end. */
  END_BLOCK_COMMENT,
  /** Block comment. */
  BLOCK_COMMENT,
  /** Escape character */
  ESCAPE,
  /** escaped character. */
  ESCAPED,
  /** characters beginning a new language definition. */
  BEGIN_LANGUAGE_CHANGE,
  /** characters ending a language definition. */
  END_LANGUAGE_CHANGE
}
