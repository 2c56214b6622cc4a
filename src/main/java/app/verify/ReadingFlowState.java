/*
 * Defines twelve reading stages, from START through face-frame and flash stages to SEND and END.
 * It also gives the predicates the flow queries and the successor returned by nextStage. Most
 * predicates and nextStage switch on ordinals, so reordering the constants changes behaviour.
 */
package app.verify;

public enum ReadingFlowState implements StageState
{
	START,
	ANIMATION,
	SHOW_TOAST,
	FACE_FRAME_OFF,
	FACE_FRAME_ON,
	FLASH_START,
	FRAME_CYAN,
	FRAME_BLACK,
	FRAME_RANDOM,
	FLASH_END,
	SEND,
	END;

	@Override
	public final boolean isEnd()
	{
		// Ordinal 11 is END.
		return ordinal() == 11;
	}

	@Override
	public final boolean isWaiting()
	{
		return false;
	}

	@Override
	public final boolean isInProgress()
	{
		// Ordinals 2 to 8 cover SHOW_TOAST through FRAME_RANDOM. START, ANIMATION, FLASH_END, SEND
		// and END are not in progress.
		switch(ordinal())
		{
			case 2: case 3: case 4:
			case 5: case 6: case 7: case 8:
				return true;
			default: return false;
		}
	}

	@Override
	public final boolean isStart()
	{
		// ANIMATION counts as the start, not START.
		return this == ANIMATION;
	}

	@Override
	public final boolean isShowToast()
	{
		return this == SHOW_TOAST;
	}

	@Override
	public final boolean isFaceFrameOn()
	{
		return this == FACE_FRAME_ON;
	}

	@Override
	public final boolean isFaceFrameOff()
	{
		return this == FACE_FRAME_OFF;
	}

	@Override
	public final boolean isOk()
	{
		return this == SEND;
	}

	@Override
	public final boolean isEarlyStage()
	{
		// Ordinals 3, 4, 6, 7, 8 and 9 are FACE_FRAME_OFF, FACE_FRAME_ON, FRAME_CYAN, FRAME_BLACK,
		// FRAME_RANDOM and FLASH_END. FLASH_START is excluded.
		switch(ordinal())
		{
			case 3: case 4: case 6: case 7: case 8: case 9:
				return true;
			default: return false;
		}
	}

	@Override
	public final StageState nextStage()
	{
		// FACE_FRAME_OFF and END return themselves, so repeated calls stay there. FACE_FRAME_ON
		// continues to FLASH_START.
		switch(ordinal())
		{
			case 0:  return ANIMATION;
			case 1:  return SHOW_TOAST;
			case 2:  return FACE_FRAME_OFF;
			case 3:  return this;
			case 4:  return FLASH_START;
			case 5:  return FRAME_CYAN;
			case 6:  return FRAME_BLACK;
			case 7:  return FRAME_RANDOM;
			case 8:  return FLASH_END;
			case 9:  return SEND;
			case 10: return END;
			case 11: return this;
			default:
				// Every declared constant is handled above, so this branch is reached by none of
				// them.
				throw new IllegalArgumentException("Unknown flow = "+this);
		}
	}
}
