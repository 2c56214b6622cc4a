package national.id.chip;

/**
 * Error details of a chip read, handed to ChipData's constructor (which does not keep them).
 * No caller reads a member of it.
 */
public class ChipErrorData {
}
