package app.framework.entity.data;

/**
 * The payload of the Users reply.
 */
public class User {
}
