/*
 * Sends sprites across the screen from the right edge to the left, each drawn from one of three
 * five-frame bitmap sets. On each redraw Pokemons draws every sprite, moves it and may spawn one
 * more through iChooseYou. A sprite removes itself once it reaches the left edge. The list is
 * rebuilt on each bounds change and cleared on stop, while pause leaves it in place.
 */
package com.mivavan.screentattoo.common.tattoo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.mivavan.screentattoo.common.R;
import com.mivavan.screentattoo.common.util.Util;

import java.util.ArrayList;

public class PikachuDrawable extends AnimateDrawable.AnimateDrawableImpl {
    private Bitmap[] mPikachuBitmaps;
    private Bitmap[] mSquirtleBitmaps;
    private Bitmap[] mBulbasaurBitmaps;
    private Pokemons mPokemons;
    private int maxNumPokemons;
    
    public PikachuDrawable(Context context) {
    	this.mPaint = new Paint();
    	this.mHandler = new AnimationHandler(25);
    	try {
            mPikachuBitmaps = new Bitmap[5];
            mPikachuBitmaps[0] = Util.createFromUri(context, "asset:///pikachu_1.png");
            mPikachuBitmaps[1] = Util.createFromUri(context, "asset:///pikachu_2.png");
            mPikachuBitmaps[2] = Util.createFromUri(context, "asset:///pikachu_3.png");
            mPikachuBitmaps[3] = Util.createFromUri(context, "asset:///pikachu_4.png");
            mPikachuBitmaps[4] = Util.createFromUri(context, "asset:///pikachu_5.png");
            mSquirtleBitmaps = new Bitmap[5];
            mSquirtleBitmaps[0] = Util.createFromUri(context, "asset:///squirtle_1.png");
            mSquirtleBitmaps[1] = Util.createFromUri(context, "asset:///squirtle_2.png");
            mSquirtleBitmaps[2] = Util.createFromUri(context, "asset:///squirtle_3.png");
            mSquirtleBitmaps[3] = Util.createFromUri(context, "asset:///squirtle_4.png");
            mSquirtleBitmaps[4] = Util.createFromUri(context, "asset:///squirtle_5.png");
            mBulbasaurBitmaps = new Bitmap[5];
            mBulbasaurBitmaps[0] = Util.createFromUri(context, "asset:///bulbasaur_1.png");
            mBulbasaurBitmaps[1] = Util.createFromUri(context, "asset:///bulbasaur_2.png");
            mBulbasaurBitmaps[2] = Util.createFromUri(context, "asset:///bulbasaur_3.png");
            mBulbasaurBitmaps[3] = Util.createFromUri(context, "asset:///bulbasaur_4.png");
            mBulbasaurBitmaps[4] = Util.createFromUri(context, "asset:///bulbasaur_5.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    	// Caps how many sprites exist at once; it is read from the same integer resource that
    	// AntDrawable uses.
    	this.maxNumPokemons = context.getResources().getInteger(R.integer.max_num_pikcachu);
    }
    
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.mPokemons = new Pokemons(getBounds());
    }

	@Override
	public void draw(Canvas canvas) {
		if (!isVisible())
    		return;
    	
		mPokemons.draw(canvas);
		mPokemons.next();
	}
	
	@Override
	protected void onAnimationStarted() {
		mHandler.requestRefresh(1000);
	}
	
	@Override
	protected void onAnimationStopped() {
		super.onAnimationStopped();
		mPokemons.clear();
	}
	
	private class Pokemons extends ArrayList<Pokemon> {
		private static final long serialVersionUID = 1L;
		private Rect screen;

		public Pokemons(Rect screen) {
			this.screen = screen;
		}
    	
		public void next(){
			int n = this.size() - 1;
			// Walks backward because a sprite's next may remove it from this list, which only
			// shifts indices that were already visited.
			for (int i = n; i >= 0; i--) {
				this.get(i).next();
			}
			// nextInt(15) > 8 holds for 9..14, so while the list is under the cap a spawn is tried
			// on 6 of 15 redraws (40%).
			if (this.size() < maxNumPokemons && RANDOM.nextInt(15) > 8 ) {
				Pokemon pokemon = Pokemon.iChooseYou(this, screen);
			    if (pokemon != null) {
			    	this.add(pokemon);
			    }
			}	
		}
		
		public void draw(Canvas canvas) {
			for (Pokemon pokemon : this) {
				Bitmap[] bitmaps;
				// The subclass type only selects the frame set; state (0..4) picks the frame
				// within it.
				if (pokemon instanceof Pikachu) 
					bitmaps = mPikachuBitmaps;
				else if (pokemon instanceof Squirtle)
					bitmaps = mSquirtleBitmaps;
				else if (pokemon instanceof Bulbasaur)
					bitmaps = mBulbasaurBitmaps;
				else
					return;
				canvas.drawBitmap(bitmaps[pokemon.state], pokemon.pos.x, pokemon.pos.y, null);
			}
		}
	}
	
	private abstract static class Pokemon {
		Pokemons mPokemons;
		Point pos;
		int state = 1;
		int count = 0;
		int speed = AnimateDrawable.random(1, 5);
		int width;
		
		/**
		 * Each sprite starts with x equal to the bounds' right edge, so it enters from off screen,
		 * on a random row from 0 up to the bottom.
		 */
		public Pokemon(Pokemons pokemons, Rect screenRect) {
	        this.width = screenRect.right;
	        this.pos = new Point();
	        this.pos.x = this.width;
	        this.pos.y = random(0, screenRect.bottom);
	        this.mPokemons = pokemons;
	    }
		
		/**
		 * The edge is checked before moving, so a sprite at x <= 0 is removed on the call after it
		 * gets there; otherwise it moves 3 px left every speed+1 calls, with speed 1..4.
		 */
		public void next() {
			if (pos.x <= 0) {
				mPokemons.remove(this);
			} else if (++count > speed) {
				pos.x -= 3;
				state++;
				// Frames cycle 1, 2, 3, 4, 0, starting from the initial state of 1.
				if (state >= 5)
					state = 0;
				count = 0;
			}
		}
		
		/**
		 * nextInt(3) returns 0..2, so each of the three subclasses is picked with equal chance.
		 */
		protected static Pokemon iChooseYou(Pokemons pokemons, Rect screenRect) {
	        Pokemon pokemon;
	        switch (RANDOM.nextInt(3)) {
	        case 0:
	            pokemon = new Pikachu(pokemons, screenRect);
	            break;
	        case 1:
	        	pokemon = new Squirtle(pokemons, screenRect);
	            break;
	        case 2:
	        	pokemon = new Bulbasaur(pokemons, screenRect);
	            break;
	        default:
	            pokemon = null;
	            break;
	        }
	        return pokemon;
	    }
	}
	
	/**
	 * The three subclasses add no behavior; they exist only so that draw can tell which frame set
	 * to use.
	 */
	private static class Pikachu extends Pokemon {
        public Pikachu(Pokemons pokemons, Rect screenRect) {
			super(pokemons, screenRect);
		}
    }
	
	private static class Squirtle extends Pokemon {
        public Squirtle(Pokemons pokemons, Rect screenRect) {
			super(pokemons, screenRect);
		}
    }
	
	private static class Bulbasaur extends Pokemon {
        public Bulbasaur(Pokemons pokemons, Rect screenRect) {
			super(pokemons, screenRect);
		}
    }
}
